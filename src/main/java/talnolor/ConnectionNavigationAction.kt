package talnolor

import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

/** Titles the details' navigate quick action by whether the running trip companion follows [connection]. */
class ConnectionNavigationAction(private val screen: ConnectionDetailsScreen, private val connection: Connection) : (BaseNavigationManager?) -> Unit {
    override fun invoke(manager: BaseNavigationManager?) {
        screen.quickactionItem.title = if (manager?.connection == connection) R.string.haf_navigate_running else R.string.haf_navigate_start
    }
}
