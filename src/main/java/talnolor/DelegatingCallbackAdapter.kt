/*
 * One adapter serves three unrelated callback interfaces by casting the single stored target to
 * the type each callback needs. A permission result either sets up notifications on a
 * ConnectionDetailsScreen or shows a snackbar on its view. A search request is passed to a
 * StationTableFragment. The double function applies an RGB color space's oetf. Each callback
 * throws ClassCastException if the target is not of the type that callback expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import android.graphics.ColorSpace
import androidx.activity.result.ActivityResultCallback
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.utils.PermissionUtils

class DelegatingCallbackAdapter(private val target: Any): ActivityResultCallback<Map<String, Boolean>>, OnlineOfflineSearchButton.OnSearchListener, DoubleFunction {
    override fun onActivityResult(result: Map<String, Boolean>) {
        val screen = target as ConnectionDetailsScreen
        val permissions = result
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

    override fun invoke(x: Double): Double {
        val colorSpace = target as ColorSpace
        return (colorSpace as ColorSpace.Rgb).oetf.applyAsDouble(x)
    }
}
