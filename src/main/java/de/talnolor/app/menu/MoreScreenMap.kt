package de.talnolor.app.menu

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.MapNavigationAction
import de.talnolor.app.menu.navigationactions.MoreScreenAction
import talnolor.BaseScreenFragment

/** The mobility map as an item of the more screen (listed there by this class's name). */
object MoreScreenMap : MapNavigationAction("more_mobilitymap", R.string.haf_nav_title_map, R.drawable.haf_menu_location, null, "mobilitymap"),
    MoreScreenAction {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment = super<MapNavigationAction>.createScreen(activity)
}
