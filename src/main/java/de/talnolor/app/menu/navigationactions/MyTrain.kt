/*
 * Menu entry tagged "my_train" whose screen depends on the journey held in SelectedJourneyHolder
 * at the moment the screen is created.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.data.Journey
import talnolor.BaseScreenFragment
import talnolor.JourneyDetailsScreen2
import talnolor.JourneyEncoder
import talnolor.NoJourneyScreen
import talnolor.SelectedJourneyHolder

/**
 * MyTrain navigation action
 *
 */
object MyTrain : StackNavigationAction(
    "my_train",
    R.string.haf_nav_title_mytrain,
    R.drawable.haf_menu_mytrain
) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        // The journey is read once per call, so a journey selected later only appears when the
        // next screen is built.
        val j: Journey? = SelectedJourneyHolder.journey

        return if (j != null) {
            JourneyDetailsScreen2().apply {
                arguments = Bundle().apply {
                    // The journey goes into the arguments as a string from JourneyEncoder, not as
                    // an object.
                    putString(
                        "de.talnolor.ui.screen.JourneyDetailsScreen.EXTRA_JOURNEY",
                        JourneyEncoder.encodeJourney(j)
                    )
                }
            }
        } else NoJourneyScreen()
    }
}
