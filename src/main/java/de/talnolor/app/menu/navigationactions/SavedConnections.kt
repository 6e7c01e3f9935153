/*
 * Menu entry tagged "saved_connections" with key "mytrips" that shows a fresh
 * SavedConnectionsScreen, in the bottom stack or as a standalone MoreScreenAction screen.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.SavedConnectionsScreen

/**
 * SavedConnections (private trip list) shows the saved connections.
 *
 */
object SavedConnections : StackNavigationAction(
    "saved_connections",
    R.string.haf_nav_title_saved_connections,
    R.drawable.haf_menu_tripmap,
    "mytrips"
), MoreScreenAction {

    override fun createScreen(activity: FragmentActivity): SavedConnectionsScreen {
        return SavedConnectionsScreen()
    }
}
