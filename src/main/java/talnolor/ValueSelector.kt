/*
 * A function object that returns the current value of a SelectionState.
 */
package talnolor

import androidx.compose.foundation.text.selection.SelectionState

object ValueSelector : (SelectionState) -> Any? {
    override fun invoke(options: SelectionState): Any? {
        return options.current().value
    }
}
