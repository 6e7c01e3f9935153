package de.talnolor.app.menu

import android.app.Activity
import android.content.Context
import android.util.Log
import talnolor.NavigationExecutor
import talnolor.NavigationHost

/**
 * Runs the navigation action of a menu entry in the activity that shows the menu.
 */
class MainNavigationHandler(private val activity: Activity) {

    /**
     * Stack actions fill their stack in the activity's navigation; every other action, or any
     * action in an activity without navigation, runs on its own.
     */
    fun performNavigation(context: Context, tag: String) {
        val action = NavigationActionProvider.getActionByTag(tag)
        if (action == null) {
            Log.w("MainNavigationHandler", "No navigation action for menu entry $tag")
            return
        }
        if (action is NavigationExecutor && activity is NavigationHost) {
            activity.viewNavigation.currentScreen = action
        } else {
            action.execute(activity)
        }
    }
}
