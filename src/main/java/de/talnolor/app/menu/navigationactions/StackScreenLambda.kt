/*
 * Implements a no-argument function that, on each call, asks the stack navigation action to build
 * a screen for the fragment host and returns it as a screen destination.
 */
package de.talnolor.app.menu.navigationactions

import androidx.fragment.app.FragmentActivity
import talnolor.ViewNavigation

class StackScreenLambda(
    private val navigationAction: StackNavigationAction,
    private val fragmentHost: FragmentActivity,
) : Function0<ViewNavigation.Destination> {
    override fun invoke(): ViewNavigation.Destination {
        return ViewNavigation.Destination.Screen(navigationAction.createScreen(fragmentHost))
    }
}
