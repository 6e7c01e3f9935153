/*
 * Dispatches LiveData changes by kind: kind 0 refreshes the fragment's interval push section, and
 * every other kind unwraps an Event for a wrapped observer.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.livedata.Event

class ObserverWrapper(val kind: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when(kind) {
            0 -> {
                val push = target as PushCenterFragment
                push.updateSection(
                    push.intervalPushSection,
                    value as List<PushEventGroup>
                )
            }
            else -> {
                // A null event or null peeked content is not forwarded.
                val observer = target as Observer<Any?>
                (value as Event<*>?)?.peek()?.let { observer.onChanged(it) }

            }
        }
    }
}
