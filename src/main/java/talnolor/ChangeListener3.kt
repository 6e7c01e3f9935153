/*
 * Observer that reacts to a changed value in one of two ways, chosen by kind. For kind 0 it
 * enables or disables the options menu action of a StationTableFragment2 based on the value, then
 * refreshes it. For every other kind it stores the result of a QueryResult on a
 * ConnectionGroupAdapter and, if that adapter has an update target, runs an update there that
 * shows the latest result.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.isItTrue

class ChangeListener3(
    val kind: Int,
    val target: Any?
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as StationTableFragment2
                val isChecked = value as Boolean?
                if (isItTrue(isChecked)) {
                    // optionsAction must already be set when a change arrives; the !! throws
                    // otherwise.
                    val options: MenuAction = fragment.optionsAction!!
                    options.enabled = true;
                    options.refresh();
                } else {
                    val options: MenuAction = fragment.optionsAction!!
                    options.enabled = false;
                    options.refresh();
                }
            }
            else -> {
                val adapter = target as ConnectionGroupAdapter
                // The cast needs a non-null QueryResult, so a null value throws here.
                val queryResult = value as QueryResult
                adapter.latestResult = queryResult.result
                val updateTarget = adapter.updateTarget
                // The result is stored even without an update target; it is only shown on screen
                // when a target exists.
                if (updateTarget != null) {
                    ConnectionGroupAdapter.runUpdate(updateTarget, ShowLatestResultRunnable(adapter))
                }
            }
        }
    }
}
