package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.Executors

/**
 * The line subscriptions of the OnTime page. A line subscription is a product subscription
 * (ProductPushAbo) of this device's push user at the subscription server; the presenter loads,
 * creates and deletes them there and tells its listener, from its worker thread, what came of it.
 * The requests run while [owner] lives.
 */
class SubscriptionPresenter(private val context: Context, private val listener: Listener, private val owner: LifecycleOwner) {

    interface Listener {
        /** The line [id] is subscribed now. */
        fun setPushActive(id: String?)

        /** The line [id] is no longer subscribed. */
        fun setPushInactive(id: String?)

        /** The lines subscribed now; [showLine] is the line the page opens, if any. */
        fun updateSubscriptions(items: SubscriptionList, showLine: String?)

        fun showError(message: String?)
    }

    fun loadSubscriptions(showLine: String?) = request {
        val windows = lineAbos().map { TimeWindow(it.productId, it.startTime, it.endTime, it.selectedWeekdays) }
        listener.updateSubscriptions(SubscriptionList(windows), showLine)
    }

    /** Subscribes the line [id]; with [aboId] the subscription of that id is updated instead. */
    fun subscribe(id: String, aboId: String?) = request {
        val abo = ProductPushAbo(id).apply {
            aboId?.let { this.id = it }
            // The page chooses a line only; its pushes come on every day.
            selectedWeekdays = BooleanArray(7) { true }
        }
        TalnolorSubscriptionRequest.registerSubscription(context, abo)
        listener.setPushActive(id)
    }

    /** Deletes every subscription of the line [id]. */
    fun unsubscribe(id: String) = request {
        lineAbos().filter { it.productId == id }.forEach { TalnolorSubscriptionRequest.deleteSubscription(context, it) }
        listener.setPushInactive(id)
    }

    /** The push user's product subscriptions, read from the server. */
    private suspend fun lineAbos(): List<ProductPushAbo> {
        val factory = HciConfigs.createSubscriptionFactory(context)
        val ids = TalnolorSubscriptionRequest.SubscriptionIdsFetcher(factory, HciTransport(context), context).run()
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        return TalnolorSubscriptionRequest.SubscriptionDetailsFetcher(userId, context, ids).run().entries.filterIsInstance<ProductPushAbo>()
    }

    private fun request(block: suspend () -> Unit) {
        owner.lifecycleScope.launch(WORKER) {
            LOCK.withLock {
                try {
                    block()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    listener.showError(e.message)
                }
            }
        }
    }

    private companion object {
        // One worker and one lock for all presenters: requests start in the order they were made
        // and each ends before the next, so a reload after a subscribe lists it.
        val WORKER = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val LOCK = Mutex()
    }
}
