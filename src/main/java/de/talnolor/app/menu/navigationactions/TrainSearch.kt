/*
 * Train search entry, tagged and keyed "trainsearch", that shows a new TrainSearchScreen in the
 * bottom stack; it does not implement MoreScreenAction.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.TrainSearchScreen

/**
 * TrainSearch searches information about a specific train
 *
 */
object TrainSearch : StackNavigationAction(
    "trainsearch",
    R.string.haf_nav_title_trainsearch,
    R.drawable.haf_menu_trainsearch,
    "trainsearch"
) {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        return TrainSearchScreen()
    }
}
