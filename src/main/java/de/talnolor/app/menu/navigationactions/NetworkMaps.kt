/*
 * Network map entry configured through BaseNetworkMapAction and also listed as a MoreScreenAction.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment

/**
 * Network maps navigation action.
 */
object NetworkMaps : BaseNetworkMapAction(
    "networkmaps",
    R.string.haf_nav_title_network_map,
    R.drawable.haf_menu_netzplan,
    "networkmaps",
    "NETWORKMAP_GROUP_FILTER_NET",
    true
), MoreScreenAction {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        // Both supertypes define createScreen, and super<BaseNetworkMapAction> picks its screen
        // over the interface's null default.
        return super<BaseNetworkMapAction>.createScreen(activity)
    }
}
