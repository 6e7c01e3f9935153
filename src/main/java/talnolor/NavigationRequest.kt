package talnolor

import androidx.fragment.app.Fragment
import de.talnolor.ui.planner.screen.ConnectionRequestScreen

/** The configuration that a screen hands to the planner when it opens it with a request. */
typealias RequestConfiguration = MapPlannerConfiguration

/** Opens the planner's request screen with a request and a [PlannerConfiguration]. */
class NavigationRequest {
    class Builder(private val configuration: PlannerConfiguration) {
        /** The request the screen shows; null keeps the planner's own. */
        var requestParams: ConnectionRequest? = null

        /** Shows the screen with [navigation]; with [clearStack] it becomes the only screen of its stack. */
        fun start(navigation: ViewNavigation, clearStack: Boolean) {
            val screen = TalnolorView.Builder(TalnolorViewOptions(null, false, false, 119)).also { it.connectionRequest = requestParams }.build(null)
            configuration.getNextLocation()?.let { screen.requireArguments().putInt(ConnectionRequestScreen.ARG_NEXT_LOCATION, it) }
            navigation.show(screen, if (clearStack) ViewNavigation.FLAG_CLEAR_STACK else 7)
        }
    }
}

/** The planner's request screen as a screen to open (e.g. from the saved trips). */
object ScreenTarget {
    /** The screen asks first for the location input [nextLocation] (0: none). */
    class Builder(nextLocation: Int) {
        private val request = NavigationRequest.Builder(PlannerConfiguration(nextLocation))

        fun show(navigation: ViewNavigation, clearStack: Boolean) = request.start(navigation, clearStack)
    }
}

typealias ViewNavigationProvider = ViewNavigationProviders

/** The navigation that a screen shows further screens with. */
object ViewNavigationProviders {
    @JvmStatic
    fun provideTalnolorViewNavigation(screen: Fragment): ViewNavigation = screen.getNavController()
}
