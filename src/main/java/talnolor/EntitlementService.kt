package talnolor

import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** Takes the entitlements that the server lists into the ticket store, in place of those stored before. */
class EntitlementService(private val repository: EntitlementRepository, private val scope: CoroutineScope) {

    /**
     * Starts storing at once, so the store's lock (first come, first served) has it ahead of any
     * later call; a null list (nothing came) leaves the store as it is.
     */
    fun update(data: MobileEntitlementMetaDataCollection?) {
        val entitlements = data?.entitlements ?: return
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            repository.storeEntitlements(entitlements.map {
                EntitlementMeta(it.id, null, it.name, it.loadURL, it.errorURL, null, it.validUntil, it.bookingId, it.entitlementObjectType)
            })
        }
    }
}
