/*
 * Station board entry, tagged "departure" with key "stationboard", that builds a new
 * StationTableFragment in the bottom stack or as a MoreScreenAction.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.StationTableFragment

/**
 * StationTable shows the station board.
 *
 */
object StationTable : StackNavigationAction(
    "departure",
    R.string.haf_nav_title_timetable,
    R.drawable.haf_menu_timetable,
    "stationboard"
), MoreScreenAction {

    override fun createScreen(activity: FragmentActivity): StationTableFragment {
        return StationTableFragment()
    }
}
