package talnolor

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.Journey
import de.talnolor.data.StopSequence
import de.talnolor.utils.AppUtils

/**
 * Loads a journey again from the server by its handle (the journey details request), e.g. the
 * journey that a trip search starts on.
 */
class JourneyReconstructor(private val context: Context, private val journey: Journey) {

    /** With [withStops] false the journey keeps the stops it has and only its line data is renewed. */
    fun reconstruct(withStops: Boolean): Result<Journey> = runCatching {
        val details = loadDetails()
        val ride = details.journey ?: throw RequestException(RequestError(RequestError.OfflineErrorCode.RESPONSE_EMPTY, null, null))
        val common = details.common ?: CommonData()
        val product = HciUtils.getOrNull(common.products, ride.prodX)
        Journey(
            name = product?.name ?: journey.name,
            product = product?.let { ProductConverter.toProduct(it, common) } ?: journey.product,
            destination = ride.dirTxt ?: journey.destination,
            stops = if (!withStops) journey.stops else StopSequence(HciUtils.parseDate(ride.date), ride.stopL.mapIndexed { n, stop ->
                // The first stop has only its departure and the last only its arrival.
                val converter = ConnectionPartConverter(stop, common, false)
                if (n > 0) converter.applyArrival()
                if (n < ride.stopL.size - 1) converter.applyDeparture()
                converter.build()
            }),
            handle = journey.handle,
        )
    }

    /** The server's journey details of the journey; an error that the server reports throws a [RequestException]. */
    fun loadDetails(): JourneyDetailsResult {
        val handle = journey.handle
            ?: throw RequestException(RequestError(RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED, null, "journey without handle"))
        val handler = HciJourneyHandler(
            AppUtils.getHciVersion(),
            context.resources.getString(R.string.haf_config_language_key3),
            HciConfigs.auth(),
            HciConfigs.client(),
            HciConfigs.configuration()
        )
        val res = HciTransport(context).execute(handler.buildDetailsRequest(handle, journey.stops.baseDate))
        val serviceResult = res.serviceResults.firstOrNull()
        HciUtils.toErrorInfo(res, serviceResult?.error)?.let { throw RequestException(it) }
        return serviceResult?.result as? JourneyDetailsResult
            ?: throw RequestException(RequestError(RequestError.OfflineErrorCode.RESPONSE_EMPTY, null, null))
    }
}
