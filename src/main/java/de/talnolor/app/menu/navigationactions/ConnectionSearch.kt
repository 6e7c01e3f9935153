/*
 * Planner navigation action that reopens the stored connection request with its now flag cleared
 * and builds the trip planner view from it. Its key is mapplanner when the MAP_PLANNER config flag
 * is set and tripplanner otherwise, and it is fixed once when the object is first initialised.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import talnolor.ConnectionRequest
import talnolor.ConnectionRequestHolder
import talnolor.ConnectionRequestStore
import talnolor.TalnolorView
import talnolor.TalnolorViewOptions

object ConnectionSearch : StackNavigationAction("connection", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner, if (MainConfig.instance
        .getBoolean("MAP_PLANNER", false)
) "mapplanner" else "tripplanner") {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        // Reuse the stored ConnectionRequest but clear its "now" flag whenever
        // starting this navigation action from the menu
        val holder: ConnectionRequestHolder<ConnectionRequest?> = ConnectionRequestStore.holder
        // The holder must contain a request, because a null from get() makes this non-null cast
        // throw.
        val cr = (holder.get() as ConnectionRequest).also {
            it.isNow = false
        }
        holder.set(cr)
        val builder = TalnolorView.Builder(TalnolorViewOptions(null, false, false, 119))
        builder.connectionRequest = cr
        // build(null) is cast to BaseScreenFragment, so any other result type would throw
        // ClassCastException.
        return builder.build(null) as BaseScreenFragment
    }
}
