package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/**
 * One entry of the request's "svcReqL": the method, its body ("req") and the optional
 * configuration and id.
 */
@Serializable(with = ServiceRequest.Serializer::class)
class ServiceRequest(
    val req: TalnolorRequest,
    val meth: GeoRequestType,
    val cfg: HciRequestOptions? = null,
    val id: String? = null,
) {
    // The interface version the request is built for; on the wire the frame's "ver" says it.
    var version: String? = null

    object Serializer : KSerializer<ServiceRequest> {
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.talnolor.hci.model.HCIServiceRequestFrame") {
            element("meth", GeoRequestType.serializer().descriptor)
            element("req", TalnolorRequest.serializer().descriptor)
            element("cfg", HciRequestOptions.serializer().descriptor, isOptional = true)
            element("id", String.serializer().descriptor, isOptional = true)
        }

        // The body goes out with its own class's serializer, so no type key is added to it.
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: ServiceRequest) = encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, GeoRequestType.serializer(), value.meth)
            encodeSerializableElement(descriptor, 1, serializer(value.req.javaClass) as KSerializer<TalnolorRequest>, value.req)
            value.cfg?.let { encodeSerializableElement(descriptor, 2, HciRequestOptions.serializer(), it) }
            value.id?.let { encodeStringElement(descriptor, 3, it) }
        }

        // The body's class follows from "meth": it is the request named HCIServiceRequest_<meth>.
        override fun deserialize(decoder: Decoder): ServiceRequest {
            val input = decoder as? JsonDecoder ?: throw SerializationException("service requests are read from JSON only")
            val frame = input.decodeJsonElement().jsonObject
            val methName = frame["meth"]?.jsonPrimitive?.content ?: throw SerializationException("service request without meth")
            val meth = input.json.decodeFromJsonElement(GeoRequestType.serializer(), JsonPrimitive(methName))
            val req = decodeBody(input, TalnolorRequest.serializer(), "de.talnolor.hci.model.HCIServiceRequest_$methName", frame["req"]?.jsonObject ?: JsonObject(emptyMap()))
            val cfg = frame["cfg"]?.let { input.json.decodeFromJsonElement(HciRequestOptions.serializer(), it) }
            return ServiceRequest(req, meth, cfg, frame["id"]?.jsonPrimitive?.content)
        }
    }

    companion object {
        /**
         * Reads a body of a sealed base class as the subclass with the given serial name: the name is
         * put in as the class discriminator that the base's serializer looks for.
         */
        internal fun <T : Any> decodeBody(input: JsonDecoder, base: KSerializer<T>, serialName: String, body: JsonObject): T {
            val discriminator = input.json.configuration.classDiscriminator
            return input.json.decodeFromJsonElement(base, JsonObject(body + (discriminator to JsonPrimitive(serialName))))
        }
    }
}

/** The HCI service methods ("meth") that the app sends. */
@Serializable
enum class GeoRequestType {
    @SerialName("DataStoreLoad") DATA_STORE_LOAD,
    @SerialName("GeoFeatureDetails") GEO_FEATURE_DETAILS,
    @SerialName("GeoFeatureGeoPos") GEO_FEATURE_GEO_POS,
    @SerialName("GisRoute") GIS_ROUTE,
    @SerialName("JourneyDetails") JOURNEY_DETAILS,
    @SerialName("JourneyGeoPos") JOURNEY_GEO_POS,
    @SerialName("JourneyMatch") JOURNEY_MATCH,
    @SerialName("LocDetails") LOC_DETAILS,
    @SerialName("LocGeoPos") LOC_GEO_POS,
    @SerialName("LocMatch") LOC_MATCH,
    @SerialName("LocSearch") LOC_SEARCH,
    @SerialName("Reconstruction") RECONSTRUCTION,
    @SerialName("SearchOnTrip") SEARCH_ON_TRIP,
    @SerialName("ShareLocation") SHARE_LOCATION,
    @SerialName("ShareTrip") SHARE_TRIP,
    @SerialName("StationBoard") STATION_BOARD,
    @SerialName("SubscrChannelCreate") SUBSCR_CHANNEL_CREATE,
    @SerialName("SubscrChannelDelete") SUBSCR_CHANNEL_DELETE,
    @SerialName("SubscrChannelUpdate") SUBSCR_CHANNEL_UPDATE,
    @SerialName("SubscrCreate") SUBSCR_CREATE,
    @SerialName("SubscrDelete") SUBSCR_DELETE,
    @SerialName("SubscrDetails") SUBSCR_DETAILS,
    @SerialName("SubscrSearch") SUBSCR_SEARCH,
    @SerialName("SubscrUpdate") SUBSCR_UPDATE,
    @SerialName("SubscrUserDetails") SUBSCR_USER_DETAILS,
    @SerialName("SubscrUserUpdate") SUBSCR_USER_UPDATE,
    @SerialName("TariffSearch") TARIFF_SEARCH,
    @SerialName("TripSearch") TRIP_SEARCH,
}

/** The service request's "cfg": how the server encodes polylines. */
@Serializable
class HciRequestOptions {
    @SerialName("polyEnc")
    var format: HciRequestFormat? = null
}

@Serializable
enum class HciRequestFormat { GPA }
