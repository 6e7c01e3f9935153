package talnolor

import android.animation.ValueAnimator
import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.LiveDataUtils
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.BearingUpdateMode
import de.talnolor.maps.utils.FollowCurrentPositionLifecycleObserver
import de.talnolor.positioning.BearingProvider
import de.talnolor.positioning.LocationServiceFactory

/**
 * Центрирует карту на текущем местоположении пользователя
 *
 * @param context              the [Context] used to access resources and methods
 * @param lifecycleOwner       the [LifecycleHolder] who owns this controller and needs callbacks
 * @param route                The current route as a [Connection] that will progress while you follow your current position
 *                             or null, if you do not follow a route
 * @param recenterCamera       the [Function] that is called to recenter the camera
 * @param followingStateChange [Function] that is called when the following state has been changed
 */
class FollowCurrentPositionController(
    val mapViewModel: MapViewModel,
    val lifecycleOwner: LifecycleHolder,
    val context: Context,
    val route: Connection?,
    val recenterCamera: () -> Unit,
    val followingStateChange: (Boolean) -> Unit,
) {

    /**
     * Both route widths are read once, at construction.
     */
    val routeWidth =
        context.resources.getDimension(R.dimen.haf_map_route_width)
    val routeWidthInFollowMode =
        context.resources.getDimension(R.dimen.haf_map_route_width_in_follow_mode)
    val animationDuration =
        context.resources.getInteger(R.integer.haf_map_animation_duration).toLong()
    val accuracyListener: AccuracyListener = AccuracyListener(this)
    val bearingListener: BearingListener = BearingListener(this)

    var bearing = 0F
    var lastUpdate: Long? = null
    var following = false
    var recentering = false

    val locationRequest: LocationTracker =
        LocationTracker(QuickWalkLocationListener(this)).apply { updateCount = 100 }

    /**
     * stopt das Folgen.
     */
    fun stopFollowing() {
        // Does nothing unless recentering is set. The flag is cleared first, so a repeated call is
        // a no-op.
        if (recentering) {
            recentering = false
            // Callers learn that following is off before the camera is recentered.
            followingStateChange(false)
            recenterCamera()
            // Location updates and the bearing and accuracy listeners are released when follow
            // mode ends.
            LocationServiceFactory.getLocationService(context)
                .cancelRequest(locationRequest)
            LiveDataUtils.update(mapViewModel.bearingModeLiveData, BearingUpdateMode.REGULAR)
            BearingProvider.getInstance(context)
                .deregisterListener(bearingListener)
            BearingProvider.getInstance(context)
                .removeAccuracyListener(accuracyListener)
            // Only when a route exists, its width animates from the follow-mode width back to the
            // regular width over animationDuration.
            route?.also { d1 ->
                val animator = ValueAnimator.ofFloat(routeWidthInFollowMode, routeWidth)
                animator.duration = animationDuration
                animator.addUpdateListener(
                    RouteAnimationListener(
                        mapViewModel,
                        d1
                    )
                )
                animator.start()
            }
            // The viewport offset returns to zero once following ends.
            LiveDataUtils.update(mapViewModel.mapDataLiveData, ViewportOffset(0, 0))
        }
    }

    init {
        // Registering in init ties the observer to lifecycleOwner from construction on.
        val observer = FollowCurrentPositionLifecycleObserver(this)
        lifecycleOwner.lifecycle.addObserver(observer)
    }

}
