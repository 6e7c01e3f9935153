package talnolor

import androidx.fragment.app.FragmentActivity
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.data.Connection
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation

/**
 * Opens a history item again: a past connection search is searched anew from now, a station
 * shows its departures from now, another place becomes the planner's target, and a stored
 * connection shows its details.
 */
object HistoryItemOpener {

    @JvmStatic
    fun open(activity: FragmentActivity, navigation: ViewNavigation, item: HistoryItem<*>) {
        HistoryManager.markUsed(item)
        when (val data = item.data) {
            is ConnectionRequest -> ConnectionSearchLauncher.Builder().apply {
                request = ConnectionRequest(data).also {
                    it.setDate(TalnolorDateTime())
                    it.setDepart(true)
                    it.isNow = true
                }
            }.start(navigation)
            is SmartLocation -> if (data.location.type == 1) {
                val request = DepartureRequest(data.location, TalnolorDateTime(), true)
                navigation.show(StationTableScreenFactory.create(null, request, true, false), 7)
            } else {
                val request = ConnectionRequest(ConnectionRequestStore.holder.get() ?: ConnectionRequest(null, null, null))
                request.targetLocation = data.location
                ConnectionRequestStore.holder.set(request)
                ConnectionSearch.createScreen(activity)?.let { navigation.show(it, 7) }
            }
            is Connection -> HistoryNavigation.showConnection(navigation, item)
        }
    }
}
