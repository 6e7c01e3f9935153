package talnolor

import de.talnolor.data.Journey2
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.map.viewmodel.ViewModelUtils

/**
 * Keeps the live map on a train. Following clears the view model's journey flag (the user's own
 * move), so its layer state turns FOLLOW while the train's handle is set.
 */
class FollowTrainHandler(val mapViewModel: MapViewModel, val isEnabled: Boolean = true) {

    class State {
        var active = false
    }

    /** The train to follow again once its flyout is closed. */
    class Target(val journey: Journey2)

    val state = State()

    var target: Target? = null
        private set

    fun setTarget(target: Target?) {
        this.target = target
    }

    fun startFollowing(journey: Journey2) {
        state.active = true
        mapViewModel.updateJourneyHandle(journey.journey)
        ViewModelUtils.setValue(mapViewModel.journeyFlagLiveData, false)
    }

    fun stopFollowing(journey: Journey2, minZoomLevel: Int) {
        state.active = false
        ViewModelUtils.setValue(mapViewModel.journeyFlagLiveData, true)
    }
}
