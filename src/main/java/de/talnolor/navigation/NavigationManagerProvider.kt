package de.talnolor.navigation

import androidx.fragment.app.Fragment
import talnolor.BaseNavigationManager

/** The trip companion that follows a connection now (NavigateScreen's manager), for the screens that show its state. */
object NavigationManagerProvider {
    @JvmStatic
    var current: BaseNavigationManager? = null

    /** Hands the running companion's manager (null when none runs) to [action], while [screen] is shown. */
    @JvmStatic
    fun withNavigationManager(screen: Fragment, action: (BaseNavigationManager?) -> Unit) {
        if (screen.isAdded) action(current)
    }
}
