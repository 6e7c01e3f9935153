package talnolor

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * A menu action that shows its screens in a stack of the main activity's [ViewNavigation].
 */
interface NavigationExecutor {
    /** Runs the action from any activity (e.g. by starting the main activity for it). */
    fun execute(activity: Activity)

    /** Fills the action's stack in the main activity's navigation. */
    fun populate(activity: FragmentActivity, screenNavigation: ViewNavigation)
}
