package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.LiveMapAlertState
import de.talnolor.map.viewmodel.LiveMapButtonState
import de.talnolor.maps.data.MapConfiguration

/**
 * The sources of what a map screen shows besides its view model's own data (MapConfigurationApplier
 * appends them): location providers whose locations it draws while the screen's view lives, and the
 * map's content, from which the live map's button and alert follow.
 */
class MapStateController(val screen: MapScreen) {

    /** The live map button shows (the configuration's button, unless its filters hide it). */
    val liveMapButtonVisible = MediatorLiveData<Boolean>()

    /** The live map alert shows (as the button, or while the map shows a connection or journey). */
    val liveMapAlertVisible = MediatorLiveData<Boolean>()

    init {
        val buttonState = LiveMapButtonState(liveMapButtonVisible)
        liveMapButtonVisible.addSource(screen.viewModel.mapConfiguration) { buttonState(it) }
    }

    fun appendMapModeState(state: MapModeState) = state.attach(this)
}

/** A source of what a map shows, attached to the map screen's [MapStateController]. */
interface MapModeState {
    fun attach(controller: MapStateController)
}

/** The snapshots of what the map shows (MapViewModel.mapDataFlowCopy), which set the live map's alert. */
class LiveDataSource(private val snapshots: LiveData<MapDataSnapshot>) : MapModeState {
    override fun attach(controller: MapStateController) {
        val alertState = LiveMapAlertState(controller.liveMapAlertVisible, controller.screen.viewModel)
        controller.liveMapAlertVisible.addSource(snapshots) { alertState(it) }
    }
}
