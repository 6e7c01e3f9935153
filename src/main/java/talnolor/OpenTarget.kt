package talnolor

import android.app.Activity
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.utils.AppUtils

/**
 * Opens the app's entry that a link's data source id names (a menu action's tag, else its key);
 * blocks until it has run on the UI thread, so a wait dialog may be closed right after.
 */
fun openTarget(activity: Activity, id: String) {
    val action = NavigationActionProvider.getActionByTag(id) ?: NavigationActionProvider.getActionByKey(id) ?: return
    AppUtils.runOnUiThreadAndWait { action.execute(activity) }
}
