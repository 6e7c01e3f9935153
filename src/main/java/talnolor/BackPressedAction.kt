/*
 * Forwards each invocation to the dispatcher's back-press handling.
 */
package talnolor

import androidx.activity.OnBackPressedDispatcher

class BackPressedAction(private val dispatcher: OnBackPressedDispatcher) : () -> Unit {

    override fun invoke() {
        dispatcher.onBackPressed()
    }

}
