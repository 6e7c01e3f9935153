/*
 * On a click, refreshes the view model's current entry and selects it; nothing happens when there
 * is no current entry.
 */
package talnolor

import android.view.View

class ViewClickHandler(private val viewModel: ViaLocationsViewModel) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val entry = viewModel.currentEntry.value
        entry?.refresh()
        if (entry != null) {
            viewModel.select(entry)
        }
    }
}
