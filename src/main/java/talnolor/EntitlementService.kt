package talnolor

import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Takes the entitlements that the server lists into the ticket store, in place of those stored before. */
class EntitlementService(private val repository: EntitlementRepository, private val scope: CoroutineScope) {

    /** The last update's storing, for a caller that waits until the store holds the list. */
    var storing: Job? = null
        private set

    /**
     * Stores off the main thread, which may be waiting for the store's lock; a null list (nothing
     * came) leaves the store as it is.
     */
    fun update(data: MobileEntitlementMetaDataCollection?) {
        val entitlements = data?.entitlements ?: return
        storing = scope.launch(Dispatchers.IO) {
            repository.storeEntitlements(entitlements.map {
                EntitlementMeta(it.id, null, it.name, it.loadURL, it.errorURL, null, it.validUntil, it.bookingId, it.entitlementObjectType)
            })
        }
    }
}
