/*
 * Navigation action that builds a network map screen. It passes the screen a group prefix read
 * from the main configuration under a caller-chosen key, plus a flag for showing the group key.
 */
package de.talnolor.app.menu.navigationactions

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import talnolor.NetworkMapFragment

open class BaseNetworkMapAction(
    tag: String, title: Int, icon: Int, key: String? = null, private val groupFilterKey: String, private val showGroupKey: Boolean
) : StackNavigationAction(tag, title, icon, key) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        // Null when the configuration has no value for groupFilterKey; that null goes into the
        // bundle as it is.
        val groupPrefix = MainConfig.instance.getString(groupFilterKey, null)
        val fragment = NetworkMapFragment()
        fragment.arguments = bundleOf(
            Pair("EXTRA_GROUP_PREFIX", groupPrefix),
            Pair("EXTRA_SHOW_GROUPKEY", showGroupKey)
        )
        return fragment
    }
}
