/*
 * Runs an action picked by kind on a target, which must have the type that kind expects or the
 * cast throws. Kind 2 reports a navigation pause. Any kind other than 0 and 2 logs a tutorial
 * event and opens the tutorial dialog.
 */
package talnolor

class DispatchRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (this.kind) {
            0 -> {
                this.target as QueryCanceller
                throw NullPointerException()
            }
            2 -> {
                (this.target as NavigationListener).onEvent(NavigationEvent.NAVIGATION_PAUSED)
            }
            else -> {
                val fragment = this.target as SettingsScreen
                SettingsScreen.trackEvent("tutorial")
                TutorialDialog(fragment.context).show()
            }
        }
    }
}
