/*
 * Observer that opens a history item on one of two screens, chosen by kind. Kind 0 shows the
 * connection through the navigation controller of a SavedConnectionsScreen. Every other kind hands
 * the item, the host activity and the navigation controller of a ConnectionRequestScreen to
 * HistoryNavigation.applyHistoryItem.
 */
package talnolor

import androidx.lifecycle.Observer
import androidx.fragment.app.Fragment
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

class HistoryItemListener(
    val target: BaseScreenFragment,
    val kind: Int
) : Observer<HistoryItem<*>?> {
    /**
     * Kind 0 requires a non-null item and a SavedConnectionsScreen target, and shows the
     * connection.
     */
    override fun onChanged(value: HistoryItem<*>?) {
        when (kind) {
            0 -> {
                // The target must match the kind; a target of another screen type makes this cast
                // throw.
                val screen = target as SavedConnectionsScreen
                val item = value as HistoryItem<*>

                val navigation = screen.getNavController()
                HistoryNavigation.showConnection(navigation, item);
            }
            else -> {
                val fragment: Fragment = target as ConnectionRequestScreen
                // Unlike kind 0, the item may be null here and is passed on unchanged.
                val item = value

                // requireActivity throws if the fragment is not attached to an activity when the
                // change arrives.
                val activity = fragment.requireActivity()
                val controller = fragment.getNavController()
                HistoryNavigation.applyHistoryItem(activity, controller, item);
            }
        }

    }
}
