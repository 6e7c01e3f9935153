package talnolor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.talnolor.data.Location
import de.talnolor.data.MapGeometry
import de.talnolor.map.viewmodel.MapViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A screen that shows the service area of a provider's [area] on its map (MapServiceAreaTask
 * replaces the task that loads it); [areaConfig] is the location whose service area query filters it.
 */
interface MapServiceAreaOwner {
    val owner: LifecycleOwner
    val mapViewModel: MapViewModel
    val area: Location
    val areaConfig: Location
    var serviceAreaTask: ServiceAreaTask?
}

/**
 * Loads the service areas (geo features of kind NETWORK_AREA) of the provider [providerId] that
 * match [query] inside the part of the map in view, filtered by [filter] (a location filter as JSON),
 * and shows them on the map while [owner] is started.
 */
class ServiceAreaTask(
    private val owner: LifecycleOwner,
    private val providerId: String,
    private val query: String,
    private val filter: String?
) {
    private var job: Job? = null

    fun start(viewModel: MapViewModel) {
        job = owner.lifecycleScope.launch {
            val bounds = viewModel.visibleBounds.value?.toArray()?.toList().orEmpty()
            @Suppress("UNCHECKED_CAST")
            val areas = TalnolorGeoFeatureRequest.requestGeoFeatures(
                viewModel.getApplication(), bounds, providerId, query, filter, GeoFeatureKind.NETWORK_AREA
            ) as? List<MapGeometry>
            viewModel.showServiceArea(areas.orEmpty())
        }
    }

    /** Stops loading and takes the areas off the map. */
    fun detach(viewModel: MapViewModel) {
        job?.cancel()
        owner.lifecycleScope.launch { viewModel.showServiceArea(emptyList()) }
    }
}

fun createServiceAreaTask(owner: LifecycleOwner, providerId: String, query: String, filter: String?) =
    ServiceAreaTask(owner, providerId, query, filter)
