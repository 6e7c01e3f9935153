/*
 * Navigation action for the nearby stations screen; its fields are passed to
 * StackNavigationAction.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import talnolor.BaseScreenFragment
import talnolor.NearbyStopsFragment

/**
 * NearbyStops lists the stations around the device position.
 */
object NearbyStops : StackNavigationAction(
    "nearby",
    R.string.haf_nearby_stations,
    R.drawable.haf_loc_station,
    "nearby"
) {

    /**
     * Builds a new fragment on every call, keeping no screen in this singleton.
     */
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment = NearbyStopsFragment()
}
