package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.data.Connection
import de.talnolor.data.history.HistoryItem
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** Where the items of the connection histories lead. */
object HistoryNavigation {

    /** Shows the details of a stored connection. */
    @JvmStatic
    fun showConnection(navigation: ViewNavigation, item: HistoryItem<*>) {
        val screen = ConnectionDetailsScreen()
        screen.setConnection(item.data as Connection)
        navigation.show(screen, 7)
    }

    /**
     * Puts a past search's start, target and vias into the planner's request in place (the screens
     * that show it keep it); the time chosen in the form stays. No item, no change.
     */
    @JvmStatic
    fun applyHistoryItem(activity: FragmentActivity, navigation: ViewNavigation, item: HistoryItem<*>?) {
        val past = item?.data as? ConnectionRequest ?: return
        val request = ConnectionRequestStore.holder.get() ?: return
        HistoryManager.markUsed(item)
        request.startLocation = past.startLocation
        request.targetLocation = past.targetLocation
        request.viaLocations = past.viaLocations.copyOf(request.viaLocations.size)
        request.viaLocationTypes = past.viaLocationTypes.copyOf(request.viaLocationTypes.size)
    }
}
