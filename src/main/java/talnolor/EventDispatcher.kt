@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import io.ktor.events.EventDefinition
import androidx.compose.ui.input.pointer.Node

/**
 * Utility class for managing event handlers at runtime.
 */
class EventDispatcher {

    val handlers = SharedMap<EventDefinition<*>, HandlerList>()

    /**
     * An active event handler subscription.
     */
    class Subscription(val handler: Function1<*, Unit>) : Node(), Disposable

    /**
     * Raises an event, dispatching to all the subscribers.
     * The first exception thrown by a handler is rethrown after all handlers ran,
     * later ones are added to it as suppressed.
     */
    fun <T> raise(event: EventDefinition<T>, args: T) {
        val list = handlers.get(event)
        var thrown: Throwable? = null

        // Returns with no effect when no handler list exists for the event; the list is circular,
        // so iteration starts after the list head and stops on reaching it again.
        var current = (list ?: return).next as Node

        while (current != list) {
            // Only Subscription nodes are invoked; any other node in the ring is skipped.
            if (current is Subscription) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    (current.handler as (T) -> Unit)(args)
                } catch (e: Throwable) {
                    if (thrown != null) thrown.addSuppressed(e)
                    else thrown = e
                }
            }
            current = current.nextNode
        }

        // Rethrown only after every subscriber ran, so one failing handler never stops the rest.
        if (thrown != null) throw thrown
    }
}
