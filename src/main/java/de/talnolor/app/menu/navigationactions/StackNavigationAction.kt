package de.talnolor.app.menu.navigationactions

import android.app.Activity
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import talnolor.BaseScreenFragment
import talnolor.NavigationExecutor
import talnolor.ViewNavigation

/**
 * The [StackNavigationAction] shows the screen created by [createScreen]
 * in the bottom stack.
 *
 */
abstract class StackNavigationAction(tag: String, @StringRes title: Int, @DrawableRes icon: Int, key:
String? = null)
    : DefaultNavigationAction(tag, title, icon, key), NavigationExecutor {

    /**
     * The tag travels as EXTRA_STACK with ACTION_SHOW_STACK so the main activity knows which stack
     * to show.
     */
    companion object {
        const val BOTTOM_ID = "bottom"
        const val EXTRA_STACK = "EXTRA_STACK"
        const val ACTION_SHOW_STACK = "ACTION_SHOW_STACK"
    }

    /**
     * Relaunches the main activity with the class name as a string. CLEAR_TOP reuses an existing
     * instance and drops the activities above it.
     */
    override fun execute(activity: Activity) {
        activity.startActivity(
            Intent()
                .setClassName(activity, "de.talnolor.main.TalnolorApp")
                .setAction(ACTION_SHOW_STACK)
                .putExtra(EXTRA_STACK, tag)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        )

        // Prevents transition animation
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Shows the screen of this action in the bottom stack.
     *
     * @param activity current `Activity` where this method is called from
     * @param screenNavigation the screen navigation of the activity
     */
    override fun populate(activity: FragmentActivity, screenNavigation: ViewNavigation) {
        // Replaces the content of the "bottom" container. The lambda holds this action and the
        // activity so the screen can be created later through createScreen.
        screenNavigation.changeView(BOTTOM_ID) {
            putMainResult(StackScreenLambda(this@StackNavigationAction, activity))
        }
    }

    /**
     * The function creates an instance of a [BaseScreenFragment] which will displayed by showing
     * the menu entry.
     *
     * @param activity The host activity for the screen.
     * @return A new screen to be displayed
     */
    abstract fun createScreen(activity: FragmentActivity): BaseScreenFragment?
}
