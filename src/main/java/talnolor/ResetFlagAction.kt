/*
 * Invoking it sets the given Compose state flag back to false.
 */
package talnolor

import androidx.compose.runtime.MutableState

class ResetFlagAction(val resetState: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        resetState.value = false
    }
}
