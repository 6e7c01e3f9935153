/*
 * Opens a location search screen for picking a destination and handles its result. The result
 * listener is registered under the "TakeMeTarget" key before the fragment is shown with that same
 * key. The chosen location then goes either to the callback or to a new connection search that
 * starts from the current position. hasStartHint only changes how the search screen is configured.
 */
package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.Location
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.getLocation
import androidx.lifecycle.LifecycleOwner

/**
 * Opens the location search for the "TakeMeTarget" destination. Without [onLocationSelected] a
 * connection search from the current position to the chosen location is started.
 */
fun launchTargetSelection(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewNavigation: ViewNavigation,
    hasStartHint: Boolean,
    onLocationSelected: ((Location?) -> Unit)?
) {
    // The listener is bound to lifecycleOwner. A canceled search returns early, so neither the
    // callback nor a connection search runs.
    FragmentResultManager.registerListener("TakeMeTarget", lifecycleOwner) { result, _ ->
        val canceled = result.getBoolean("LocationSearch.Canceled")
        if (canceled) {
            return@registerListener
        }
        val selectedDestination = result.getLocation("LocationSearch.ResultLocation")

        if (onLocationSelected != null) {
            onLocationSelected.invoke(selectedDestination)
        } else {
            val currentPosition = LocationUtils.createCurrentPosition(context)
            val connectionInfo = ConnectionRequest(
                currentPosition,
                selectedDestination,
                null
            )
            val requestBuilder = ConnectionSearchLauncher.Builder()
            requestBuilder.request = connectionInfo
            // isNow is set after the request has been handed to the builder. This still takes
            // effect because the builder holds the same object, and start comes afterwards.
            connectionInfo.isNow = true
            requestBuilder.start(viewNavigation)
        }
    }

    // With the hint, the search screen shows the start hint, opens the keyboard and focuses the
    // input. Both variants turn history off.
    val locationSearchHintConfiguration = if (hasStartHint) LocationSearchConfiguration().apply {
        enableHistory = false
        inputHint = context.getString(R.string.haf_hint_start)
        showKeyboard = true
        requestInputFocus = true
    } else {
        LocationSearchConfiguration().apply {
            enableHistory = false
        }
    }
    val searchFragment = LocationSearchFragment().apply {
        attachArgument(
            this,
            locationSearchHintConfiguration,
            "TakeMeTarget",
            null
        )
        title = context.getString(R.string.haf_hint_target)
    }
    viewNavigation.show(searchFragment, 7)
}
