/*
 * Navigation action tagged emergency_contacts that creates a fresh EmergencyContactFragment for
 * every screen request, shown with the helpers title and settings icon.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.EmergencyContactFragment

object EmergencyContacts : StackNavigationAction("emergency_contacts", R.string.haf_nav_title_helpers, R.drawable.haf_menu_settings) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return EmergencyContactFragment()
    }
}
