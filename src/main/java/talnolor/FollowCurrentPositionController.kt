package talnolor

import android.animation.ValueAnimator
import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapLiveDataUtils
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
) : BearingHolder {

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

    override var bearing = 0F
    var lastUpdate: Long? = null
    var following = false
    var recentering = false

    val locationRequest: LocationTracker =
        LocationTracker(QuickWalkLocationListener(this)).apply { updateCount = 100 }

    /**
     * Follows the device's position: each fix precise enough moves the camera there, turned to the
     * device's heading (QuickWalkLocationListener), until [stopFollowing].
     */
    fun trackCurrentPosition() {
        if (!recentering) {
            recentering = true
            lastUpdate = null
            followingStateChange(true)
            LocationServiceFactory.getLocationService(context).requestLocation(locationRequest)
            MapLiveDataUtils.updateValue(mapViewModel.bearingModeLiveData, BearingUpdateMode.COMPASS)
            BearingProvider.getInstance(context).registerListener(bearingListener)
            BearingProvider.getInstance(context).addAccuracyListener(accuracyListener)
            // The route widens to the follow-mode width, as stopFollowing narrows it back.
            route?.also { connection ->
                val animator = ValueAnimator.ofFloat(routeWidth, routeWidthInFollowMode)
                animator.duration = animationDuration
                animator.addUpdateListener(RouteAnimationListener(mapViewModel, connection))
                animator.start()
            }
        }
    }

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
            MapLiveDataUtils.updateValue(mapViewModel.bearingModeLiveData, BearingUpdateMode.REGULAR)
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
            MapLiveDataUtils.updateValue(mapViewModel.mapDataLiveData, ViewportOffset(0, 0))
        }
    }

    init {
        // Registering in init ties the observer to lifecycleOwner from construction on.
        val observer = FollowCurrentPositionLifecycleObserver(this)
        lifecycleOwner.lifecycle.addObserver(observer)
    }

}
