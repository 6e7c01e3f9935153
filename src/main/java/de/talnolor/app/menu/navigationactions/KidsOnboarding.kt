/*
 * Navigation action tagged kidsapp_onboarding that shares the planner title and icon but opens a
 * new KidsOnboardingFragment each time its screen is requested.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.KidsOnboardingFragment

object KidsOnboarding : StackNavigationAction(
    "kidsapp_onboarding", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner
) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return KidsOnboardingFragment()
    }
}
