package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.data.Connection
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.setEvent
import io.ktor.http.HttpMethod
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * The data of a booking screen (BookingScreenFragment): the SPF backend's offers and the booking
 * of one of them.
 */
class BookingViewModel(application: Application) : AndroidViewModel(application) {

    private val service by lazy { createSpfService(application) }

    private val _offers = MutableLiveData<List<StreamingState>>()
    val offers: LiveData<List<StreamingState>> = _offers

    /** A booking made: its entitlement id and the offer's provider. */
    val booked = MutableLiveData<Event<Pair<String, String>>>()

    /** The offers could not be loaded. */
    val offersError = MutableLiveData<Unit>()

    /** Booking an offer did not succeed. */
    val operationError = MutableLiveData<Unit>()

    /**
     * The offers; for a ride (a found [connection], asked for at the [request]'s time) those for that
     * ride, asked with the request properties that a taxi offer carries back.
     */
    fun loadOffers(connection: Connection? = null, request: ConnectionRequest? = null) {
        val ride = connection?.let {
            GefosOfferRequestProperties(
                startTime = request?.getDate()?.dateTime?.toOffsetDateTime()?.toString(),
                street = it.departureLocation.name, destStreet = it.arrivalLocation.name,
                start = it.departureLocation.geoPoint?.let { point -> LocationPoint(point.latitude, point.longitude) },
                end = it.arrivalLocation.geoPoint?.let { point -> LocationPoint(point.latitude, point.longitude) },
            )
        }
        viewModelScope.launch {
            val url = "${service.baseUrl}/offer"
            when (val result = if (ride == null) service.get<JsonObject>(url) else service.post<JsonObject>(url, ride)) {
                is SpfService.Result.Success -> _offers.value = Json(builderAction = JsonConfigurer)
                    .decodeFromJsonElement(ListSerializer(OfferDeserializer), result.payload.getValue("offers"))
                else -> offersError.value = Unit
            }
        }
    }

    fun book(entry: StreamingState) {
        val offer = entry.offer ?: return
        viewModelScope.launch {
            val result = service.withErrorHandling {
                // the ride that the offer is for goes with it
                service.spfRequest("${service.baseUrl}/order", HttpMethod.Post, OrderRequestDto(offer.id, offer.requestProperties))
            }
            val id = (result as? SpfService.Result.Success)?.payload?.entitlementId
            if (id != null) booked.setEvent(id to offer.provider) else operationError.value = Unit
        }
    }
}
