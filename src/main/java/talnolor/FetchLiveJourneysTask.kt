package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GeoRect
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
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
        onResult(journeys.associateBy { it.journey.handle?.data })
    }
}
