/*
 * Planner navigation action under the kidsapp_connection tag that reuses the regular planner title
 * and icon and creates a new KidsConnectionFragment each time.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.KidsConnectionFragment

object KidsConnection : StackNavigationAction(
    "kidsapp_connection", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner
) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return KidsConnectionFragment()
    }
}
