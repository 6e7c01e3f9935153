/*
 * Flips a shared Boolean Compose state each time it is invoked, after tracking the
 * "events-categorypicker-pressed" event.
 */
package talnolor

import androidx.compose.runtime.MutableState
import de.talnolor.tracking.Webbug

class CategoryPickerToggleAction(val toggleState: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        Webbug.trackEvent("events-categorypicker-pressed")
        toggleState.value = !toggleState.value
    }
}
