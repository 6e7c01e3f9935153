/*
 * Chosen by kind, an observed value is routed to one of two targets.
 */
package talnolor

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Connection
import de.talnolor.data.history.History
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.LocationView
import kotlinx.coroutines.launch

/**
 * Dispatches various `LiveData`s here for dispatching their values to appropriate `updateXXX` methods.
 */
class SwitchingChangeListener(val kind: Int, val target: Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {

            // Kind 0 casts the target to ConnectionDetailsScreen and the value to Connection, and
            // any other kind casts the target to LocationView. A mismatched pair throws
            // ClassCastException.
            0 -> with(target as ConnectionDetailsScreen) {
                val connection = value as Connection
                // The update time is stamped and refreshed is cleared before the connection is
                // reloaded. The reload is launched only if requestData currently holds a value,
                // and the history state is updated only for stored connections.
                lastUpdate = TalnolorDateTime()
                refreshed = false
                with(viewModel) {
                    requestData.value?.let {
                        viewModelScope.launch {
                            updateConnection(connection, it)
                        }
                    }
                }
                if (History.isStored(connection)) {
                    updateHistoryState(connection)
                }
            }

            else -> (target as LocationView).onPositionChanged()
        }
    }
}
