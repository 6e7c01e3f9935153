/*
 * For each back gesture event, it searches the dispatcher's callback list from the end and stores
 * the first enabled callback it finds in d. If no callback is enabled, d becomes null.
 */
package talnolor

import androidx.activity.OnBackPressedDispatcher
import kotlin.jvm.internal.Lambda

class BackEventHandler(val owner: OnBackPressedDispatcher) : Lambda<Unit>(1), Function1<BackGestureEvent, Unit> {
    override fun invoke(backEvent: BackGestureEvent) {
        val callbacks = owner.c
        val iterator = callbacks.listIterator(callbacks.size)
        var enabledCallback: BackCallback? = null
        // The most recently added enabled callback handles the gesture
        while (iterator.hasPrevious()) {
            val callback = iterator.previous()
            if (callback.enabled) {
                enabledCallback = callback
                break
            }
        }
        owner.d = enabledCallback
    }
}
