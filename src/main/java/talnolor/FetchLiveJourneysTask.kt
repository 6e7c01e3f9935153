package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey2
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the trains of the live map: the runs inside the part of the map in view at the current
 * time (JourneyGeoPos), each put on the map at its position in place of the ones loaded before.
 */
class FetchLiveJourneysTask(context: Context, val mapViewModel: MapViewModel) {

    private val networkClient = HciTransport(context)
    private val journeyHandler = HciJourneyHandler(
        AppUtils.getHciVersion(),
        context.resources.getString(R.string.haf_config_language_key3),
        HciConfigs.auth(),
        HciConfigs.client(),
        HciConfigs.configuration()
    )

    /** The trains on the map now, so that the next load takes them off again. */
    private var shown: List<Journey2> = emptyList()

    /**
     * Loads the trains inside [bounds] now. A load that fails (offline, a server error) leaves the
     * trains shown before, as the next camera move loads again.
     */
    suspend fun load(bounds: GeoRect) {
        val journeys = try {
            withContext(Dispatchers.IO) {
                JourneyListParser.parseJourneys(networkClient.execute(journeyHandler.buildGeoPosRequest(bounds, TalnolorDateTime())))
            }
        } catch (e: RequestException) {
            return
        }
        shown.forEach { mapViewModel.removeFromMap(it) }
        journeys.forEach { mapViewModel.addToMapAsync(it) }
        shown = journeys
    }
}
