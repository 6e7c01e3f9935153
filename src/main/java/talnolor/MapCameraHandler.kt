package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.events.CameraEvent

/**
 * Follows the map screen's camera (its camera events, DispatchingObserver kind 3): keeps where the
 * camera stands and, on a map whose mobility map is switched off, the map's state there: the part
 * in view, the zoom and the selected location.
 */
class MapCameraHandler(val viewModel: MapViewModel) {

    /** The camera position last reported. */
    var cameraEvent: CameraEvent? = null

    private val state = MutableLiveData<MapState>()

    /** The map's state as the camera left it last. */
    val liveState: LiveData<MapState> = state

    /** The state at the camera's position, on top of [from] (none: only what the camera and selection give). */
    fun createState(from: MapState?): MapState = MapState.Builder(from).apply {
        viewModel.visibleBounds.value?.let { bounds = it }
        cameraEvent?.zoom?.let { zoom = it }
        selection = viewModel.selection.value?.location
    }.build()

    fun apply(state: MapState) {
        this.state.value = state
    }
}
