/*
 * Runs one of several posted actions chosen by type, and casts target to the class that the chosen
 * action needs.
 */
package talnolor

import de.talnolor.android.R

public class DispatchRunnable4 public constructor(
    public val type: Int,
    public val target: Any
) : Runnable {
    public override fun run(): Unit {
        // A target of the wrong class for its type makes the cast throw ClassCastException.
        when (type) {
            0 -> {
                // This path always ends in a NullPointerException
                target as PermissionPrompt
                throw NullPointerException()
            }
            // Type 1 tells every listener of the NavigationController that navigation has resumed.
            1 -> {
                for (listener in (target as NavigationController).listeners) {
                    listener.onEvent(NavigationEvent.NAVIGATION_RESUMED)
                }
            }
            else -> {
                val fragment = target as SettingsFragment
                SettingsFragment.track("restore-defaults")
                val clickListener = ResetSettingsAction(fragment)
                ConfirmDialog(fragment.context, R.string.haf_settings_reset_question).show(clickListener)
            }
        }
    }
}
