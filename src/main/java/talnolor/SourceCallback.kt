/*
 * Serves two callback interfaces from one stored object, casting it to the type each needs.
 * Permission results need a PushSubscribeScreen, and the location name needs a ConnectionRequest.
 * A source of any other type makes the matching method throw ClassCastException.
 */
package talnolor

import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.TrackingUtils

class SourceCallback(source: Any) : ResultListener, Callback {
    private val source: Any

    init {
        this.source = source
    }

    override fun onPermissionResult(result: Any) {
        val screen = source as PushSubscribeScreen
        @Suppress("UNCHECKED_CAST")
        val permissions = result as Map<String, Boolean>
        // With notification permission granted, the current abo is stored through a PushAboStore
        // that is created on first use. The event is then tracked with 1 for a new abo and 2
        // otherwise. Without an abo, nothing happens.
        if (PermissionUtils.hasNotificationPermission(permissions)) {
            val abo = screen.viewModel.currentAbo()
            if (abo != null) {
                if (screen.aboStore == null) {
                    screen.aboStore = PushAboStore(screen.requireContext(), screen)
                }
                screen.aboStore.store(abo, PushAboStoredListener(screen))
                val viewModel = screen.viewModel
                TrackingUtils.trackPushEvent(if (viewModel.isNewAbo) 1 else 2, viewModel.abo.value as PushAbo?)
            }
        } else {
            NotificationPermissionHint.showDenied(screen.view)
        }
    }

    override fun getLocationName(): String? {
        val requestParams = source as ConnectionRequest
        // The target's name is returned only when a start location is also set; in every other
        // case the result is null.
        if (requestParams.startLocation != null) {
            val destination = requestParams.targetLocation
            if (destination != null) {
                return destination.name
            }
        }
        return null
    }
}
