package talnolor

import android.os.Handler
import android.os.Looper

/** What the trip navigation's controls tell the navigation managers (see NavigationController). */
enum class NavigationEvent {
    NAVIGATION_PAUSED, NAVIGATION_RESUMED, NAVIGATION_STOPPED
}

/**
 * The controls of the trip navigation (NavigateScreen): resuming and stopping the navigation that
 * its [listeners], the navigation managers, carry out. They hear of it on the main thread.
 */
class NavigationController {
    @JvmField
    val listeners = ArrayList<NavigationListener>()

    private val handler = Handler(Looper.getMainLooper())

    fun resume() {
        handler.post(DispatchRunnable4(1, this))
    }

    fun stop() {
        handler.post(BackgroundTask(0, this))
    }
}

/** The permission prompt is the permission request flow (its explanation, then the system's question). */
typealias PermissionPrompt = PermissionRequestFlow
