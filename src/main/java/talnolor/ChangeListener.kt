/*
 * Observes a value and routes it by id. The value is either a list that refills a filter list, or
 * a history item that is marked used and then shown as location info or applied to a connection
 * request. Both view and value are cast unchecked to the types the id expects, so a mismatched id,
 * view or value throws ClassCastException.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/**
 * id 0 - fills the entries of a [FilterListFragment]
 * id 1 - shows the location of the selected history item from a [HistoryFragment]
 * else - sets the location of the selected history item in a [ConnectionRequestScreen]
 *
 */
class ChangeListener(private val view : BaseScreenFragment, private val id : Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (id) {
            0 -> {
                val fragment = view as FilterListFragment
                // The fragment stores the list as its entries, and the adapter's item list is
                // cleared and refilled with the same elements.
                val entries = value as List<Any?>
                fragment.entries = entries
                val items = fragment.adapter.items
                items.clear()
                items.addAll(entries)
            }
            1 -> {
                val fragment = view as HistoryFragment
                val item = value as HistoryItem<*>
                HistoryManager.markUsed(item)
                val viewNavigation = fragment.getNavController()
                val location = (item.data as SmartLocation).location
                val screen = LocationScreenFactory.createScreen(
                    LocationScreenConfig(null, LocationScreenMode.INFO), location, null
                )
                viewNavigation.show(screen, 7)
            }
            else -> {
                val screen = view as ConnectionRequestScreen
                val item = value as HistoryItem<*>
                HistoryManager.markUsed(item)
                val activity = screen.requireActivity()
                val actions = screen.actions
                // A location selector is built from this screen's activity, actions, request
                // parameters and view lifecycle owner, then invoked at once with the history
                // item's location and true.
                LocationSelector.Factory.create(activity, actions, actions.requestParams, screen.viewLifecycleOwner)
                    .invoke((item.data as SmartLocation).location, true)
            }
        }
    }
}
