package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.tariff.xbook.ui.XBookFragment
import talnolor.BaseScreenFragment

/** The sharing offers that the user can book (XBookFragment). */
object XBook : StackNavigationAction("xbook", R.string.haf_nav_title_xbook, R.drawable.haf_menu_location) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment = XBookFragment()
}
