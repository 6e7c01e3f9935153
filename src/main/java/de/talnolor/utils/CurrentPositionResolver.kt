package de.talnolor.utils

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.PositioningListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import talnolor.CallbackRunnable
import talnolor.LocationTracker
import talnolor.OnLocationSelectedListener
import talnolor.ResultLocationRunnable
import kotlin.coroutines.CoroutineContext

/**
 * Turns the device position into a current position [Location] (type 98 with coordinates) and
 * hands it to [listener]. Asks for the location permission first when it is missing; the screen
 * passes the answer on through [onPermissionStateChange].
 */
class CurrentPositionResolver(
    activity: ComponentActivity,
    private val permissionsRequest: ActivityResultLauncher<Array<String>>?,
    /** Positions it rejects are not used; null takes any position. */
    private val filter: LocationTracker.Filter?,
    val listener: OnLocationSelectedListener,
    val requestTag: Int
) : CoroutineScope {

    val context: Context = activity
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    @Volatile var cancelled = false
    @Volatile var isPositionTaskRunning = false
    /** Set when the position could not be found and the error dialog was asked for. */
    var wasShowingError = false
    /** The wait dialog while the position is looked up. */
    var dialog: Dialog? = null

    private var showErrorDialog = false
    private var showWaitDialog = true
    private var tracker: LocationTracker? = null

    fun setShowErrorDialog(show: Boolean): CurrentPositionResolver = apply { showErrorDialog = show }

    fun setShowWaitDialog(show: Boolean): CurrentPositionResolver = apply { showWaitDialog = show }

    /** Starts the lookup in the background; the listener is called on the main thread. */
    fun startOnNewThread() {
        cancelled = false
        if (!AppUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // The lookup goes on once the screen reports the answer.
            permissionsRequest?.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return
        }
        launch { run() }
    }

    fun onPermissionStateChange(permissionResult: Map<String, Boolean>) {
        if (cancelled || isPositionTaskRunning) return
        if (permissionResult[Manifest.permission.ACCESS_COARSE_LOCATION] == true ||
            permissionResult[Manifest.permission.ACCESS_FINE_LOCATION] == true) {
            launch { run() }
        }
    }

    fun cancel() {
        cancelled = true
        stopTracking()
        dismissDialog()
        // Only the running lookup ends; the resolver can be started again.
        coroutineContext.cancelChildren()
    }

    private fun run() {
        isPositionTaskRunning = true
        if (showWaitDialog) {
            @Suppress("DEPRECATION")
            dialog = ProgressDialog.show(context, null, context.getString(R.string.haf_current_position), true, true) { cancel() }
        }
        LocationServiceFactory.getLocationService(context).getLastLocation(CurrentPositionUpdater(this))
    }

    /** Goes on with the last known position (see [CurrentPositionUpdater]). */
    internal fun onLastPosition(last: GeoPositioning?) {
        // A lookup cancelled while the last position was asked for goes no further.
        if (cancelled) return
        val service = LocationServiceFactory.getLocationService(context)
        // A recent last known position saves waiting for a new fix.
        if (last != null && System.currentTimeMillis() - last.time < MAX_POSITION_AGE && accepted(last)) {
            deliver(last)
            return
        }
        tracker = LocationTracker(object : PositioningListener {
            override fun onLocationFound(positioning: GeoPositioning) {
                if (accepted(positioning)) AppUtils.runOnUiThread { deliver(positioning) }
            }

            override fun onError(error: PositioningListener.PositioningError) = AppUtils.runOnUiThread { fail() }

            override fun onTimeout() = AppUtils.runOnUiThread { fail() }
        }).also { service.requestLocation(it) }
    }

    private fun accepted(positioning: GeoPositioning) = filter?.accept(positioning) ?: true

    private fun deliver(positioning: GeoPositioning) {
        if (cancelled || !isPositionTaskRunning) return
        stopTracking()
        isPositionTaskRunning = false
        dismissDialog()
        val accuracy = positioning.accuracy.takeIf { positioning.accuracyType == GeoPositioning.AccuracyType.METERS }
        val location = Location(
            context.getString(R.string.haf_current_position), 98, positioning.point,
            wasCurrentPosition = true, accuracyInMeters = accuracy
        )
        ResultLocationRunnable(this, location).run()
    }

    private fun fail() {
        if (cancelled) return
        stopTracking()
        isPositionTaskRunning = false
        dismissDialog()
        wasShowingError = showErrorDialog
        if (showErrorDialog) {
            AlertDialog.Builder(context)
                .setMessage(R.string.haf_error_current_position_timeout)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun stopTracking() {
        tracker?.let { LocationServiceFactory.getLocationService(context).cancelRequest(it) }
        tracker = null
    }

    private fun dismissDialog() = CallbackRunnable(1, this).run()

    private companion object {
        const val MAX_POSITION_AGE = 2 * 60 * 1000L
    }
}
