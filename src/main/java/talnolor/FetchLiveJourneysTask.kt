package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GeoRect
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.AppUtils
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the trains of the live map: the runs inside the part of the map in view at the current
 * time (JourneyGeoPos), with their course ahead, handed to [onResult] by their journeys' handles
 * (MapResultLambda, which takes them to the map's animation).
 */
class FetchLiveJourneysTask(context: Context, val mapViewModel: MapViewModel, private val onResult: (Any?) -> Unit) {

    private val networkClient = HciTransport(context)
    private val journeyHandler = HciJourneyHandler(
        AppUtils.getHciVersion(),
        context.resources.getString(R.string.haf_config_language_key3),
        HciConfigs.auth(),
        HciConfigs.client(),
        HciConfigs.configuration()
    )

    /** The load that a move of the map renews (FetchLiveJourneysCollector), and the view that shows the trains. */
    val holder = Holder()

    class Holder {
        var job: LoadJob? = null

        /** The view that shows the trains; null once it has gone. */
        var active: LifecycleOwner? = null
    }

    /** Loads in [scope]; a new load outdates the one still running. */
    inner class LoadJob(private val scope: CoroutineScope) {
        private var running: Job? = null

        /** Loads the trains inside [bounds], or inside the part of the map in view for null. */
        fun update(bounds: GeoRect?) {
            val area = bounds ?: mapViewModel.visibleBounds.value ?: return
            running?.cancel()
            running = scope.launch { load(area) }
        }
    }

    /**
     * Loads the trains inside [bounds] now. A load that fails (offline, a server error) leaves the
     * trains shown before, as the next camera move loads again.
     */
    suspend fun load(bounds: GeoRect) {
        val time = TalnolorDateTime()
        val journeys = try {
            withContext(Dispatchers.IO) {
                JourneyListParser.parseJourneys(networkClient.execute(journeyHandler.buildGeoPosRequest(bounds, time)))
            }
        } catch (e: RequestException) {
            return
        }
        // The times of a train's course count from the request's time.
        journeys.forEach { it.timeOffset = time.toEpochMillis() }
        // With the flyout's station filter on, only the trains that stop at the selected station show.
        val station = mapViewModel.selection.value?.takeIf { mapViewModel.getTrackingSource().value == true }?.let(LocationIdSelector)
        val shown = if (station == null) journeys else journeys.filter { train -> train.journey.stops.stops.any { it.location.id == station } }
        onResult(shown.associateBy { it.journey.handle?.data })
    }
}
