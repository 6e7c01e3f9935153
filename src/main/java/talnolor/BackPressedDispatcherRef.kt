/*
 * Wraps an OnBackPressedDispatcher as a no-argument function that asks the dispatcher to update
 * its enabled callbacks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.activity.OnBackPressedDispatcher

internal class BackPressedDispatcherRef(
    private val dispatcher: OnBackPressedDispatcher
) : Function0<Unit> {

    override operator fun invoke() {
        dispatcher.updateEnabledCallbacks()
    }

}
