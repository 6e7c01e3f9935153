/*
 * Builds the connection planner screen. The USE_UNIFIED_PLANNER config flag chooses between a
 * combined request/result screen and a plain connection overview screen, and both get arguments
 * built from the same request and booking flag.
 */
package talnolor

import androidx.core.os.bundleOf
import de.talnolor.app.MainConfig

object PlannerFragments {

    @JvmStatic
    fun createPlannerFragment(requestParams: ConnectionRequest, withBooking: Boolean): BaseScreenFragment {
        val screen: BaseScreenFragment
        // The flag defaults to false, so the plain overview screen is used when the key is not
        // configured.
        if (MainConfig.instance.getBoolean("USE_UNIFIED_PLANNER", false)) {
            screen = CombinedRequestResultScreen()
            val args = ConnectionOverviewScreen.Arguments.createArguments(
                requestParams,
                withBooking,
                true,
                null,
                true,
                true
            )
            // The combined screen does not take the overview arguments as its own; they are nested
            // inside its bundle under a single key.
            screen.setArguments(
                bundleOf(
                    Pair(
                        "CombinedRequestResultScreen.ARG_OVERVIEW_SCREEN_ARGS",
                        args
                    )
                )
            )
        } else {
            // This passes the same request and booking flag as above, but the third and fifth
            // flags are false here, where the unified branch passes true.
            val args = ConnectionOverviewScreen.Arguments.createArguments(requestParams, withBooking, false, null, false, true)
            screen = ConnectionOverviewScreen()
            screen.setArguments(args)
        }

        return screen
    }

}
