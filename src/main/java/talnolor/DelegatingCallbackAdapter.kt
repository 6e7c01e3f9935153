package talnolor

import android.graphics.ColorSpace
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.PermissionUtils

/**
 * Each callback casts target to a different type, so only the callback matching the wrapped target
 * may be called; others throw ClassCastException.
 */
class DelegatingCallbackAdapter(private val target: Any): wv0, OnlineOfflineSearchButton.OnSearchListener, c3 {
    override fun b(result: Any?) {
        val screen = target as ConnectionDetailsScreen
        val permissions = result as Map<*, *>
        // Without notification permission a snackbar is shown instead of setting up the
        // notification.
        if (PermissionUtils.hasNotificationPermission(permissions)) {
            screen.setupNotification(screen.notificationConnection, screen.notificationOptions)
        } else {
            PushViewBinder.showNotificationPermissionSnackbar(screen.view)
        }
    }

    override fun onSearch(online: Boolean) {
        val fragment = target as StationTableFragment
        fragment.startSearch(online)
    }

    override fun d(x: Double): Double {
        val colorSpace = target as ColorSpace
        // Requires an RGB colour space; applies its oetf transfer function to x.
        return (colorSpace as ColorSpace.Rgb).oetf.applyAsDouble(x)
    }
}
