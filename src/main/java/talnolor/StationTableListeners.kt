package talnolor

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import de.talnolor.utils.CurrentPositionResolver

// The listeners of the station board's request form (StationTableFragment). A kind number, where
// a constructor takes one, is the form's only kind.

/** Keeps the request that the input handler changed. */
class NavigationHandler(private val fragment: StationTableFragment, private val kind: Int) : (DepartureRequest) -> Unit {
    override fun invoke(request: DepartureRequest) = fragment.requestStore.setRequest(request)

    /** A navigation state; a resolved one holds its handle. */
    interface State {
        class Resolved(val handle: ViewNavigation.Handle) : State
    }
}

class StationInputClickListener(private val fragment: StationTableFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = fragment.openLocationSearch("stationBoardLocation")
}

/** The options button chooses the board's direction. */
class OptionsClickListener(private val kind: Int, private val fragment: StationTableFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.openLocationSearch("stationBoardDirection")
}

/** The stations around the device position; the button waits until the position is found. */
class NearbyClickListener(private val fragment: StationTableFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isEnabled = false
        val handler = StationTableFragment.NearbyLocationResultHandler(fragment.resultHandler, fragment.nearbyButton, fragment.context)
        fragment.currentPositionResolver = CurrentPositionResolver(fragment.requireActivity(), fragment.permissionsRequest, null, handler, 500)
            .apply { startOnNewThread() }
    }
}

/** The device position becomes the station. */
class CurrentPositionClickListener(private val kind: Int, private val fragment: StationTableFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isEnabled = false
        val handler = StationTableFragment.LocationResultHandler(fragment.resultHandler, fragment.currentPositionButton)
        fragment.currentPositionResolver = CurrentPositionResolver(fragment.requireActivity(), fragment.permissionsRequest, null, handler, 600)
            .apply { startOnNewThread() }
    }
}

class NowClickListener(private val kind: Int, private val fragment: StationTableFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.searchTabs?.setDate(null)
    }
}

/** Removes the direction, the board's option. */
class ResetClickListener(private val fragment: StationTableFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = fragment.requestStore.modify { it.targetLocation = null }
}

class SwipeListener(private val fragment: StationTableFragment) : () -> Unit {
    override fun invoke() = fragment.requestStore.modify { it.targetLocation = null }
}

/** Empties the form: no station, no direction. */
class ClearInputAction(private val kind: Int, private val fragment: StationTableFragment) : Runnable {
    override fun run() = fragment.requestStore.modify {
        it.startLocation = null
        it.targetLocation = null
    }
}

class StationBoardLocationListener(private val kind: Int, private val fragment: StationTableFragment) : FragmentResultListener {
    override fun onFragmentResult(result: Bundle, requestKey: String) = fragment.onLocationResult(result, requestKey)
}

/** The position button may be used again once its position was delivered. */
class DeliverRunnable(private val kind: Int, private val handler: StationTableFragment.LocationResultHandler) : Runnable {
    override fun run() {
        handler.button.get()?.isEnabled = true
    }
}

class ResumeRunnable(private val kind: Int, private val fragment: StationTableFragment) : Runnable {
    override fun run() {
        fragment.searchButton?.isEnabled = true
    }
}

class HistoryObserver(private val fragment: StationTableFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value != null) fragment.onTabDisplayed(value)
    }
}

/** Back collapses the expanded map only while it is expanded. */
class MapObserver(private val kind: Int, private val fragment: StationTableFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.backPressCallback.isEnabled = value
    }
}

/** The options button is shown selected while an option is set. */
class OptionsObserver(private val fragment: StationTableFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.optionsButton?.isSelected = value
    }
}
