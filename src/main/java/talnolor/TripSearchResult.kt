package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to a trip search: the connections found, and the contexts with which the same search
 * is scrolled to later ("outCtxScrF") or earlier ("outCtxScrB") connections.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_TripSearch")
class TripSearchResult(
    val common: CommonData? = null,
    @SerialName("outConL") override val connections: List<Connection> = emptyList(),
    @SerialName("outCtxScrF") val laterContext: String? = null,
    @SerialName("outCtxScrB") val earlierContext: String? = null,
    /** Where a search on the trip started, when it was one. */
    @SerialName("sotCtxt") val sotData: SotContext? = null,
) : HciServiceResult(), SearchResultData {
    override val commonData get() = common!!
    override val headerText get() = earlierContext
    override val footerText get() = laterContext
}

/** Where a search on the trip starts: in the train, at a passed stop or a change stop (by index into the common locations). */
@Serializable
class SotContext(
    val mode: de.talnolor.data.TalnolorDataTypes.SotMode? = null,
    @SerialName("jnyName") val trainName: String? = null,
    @SerialName("locX") val locationIndex: Int? = null,
)

/** The answer to a reconstruction: the connection of a reconstruction context as it is now. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_Reconstruction")
class ReconstructionResult(
    val common: CommonData? = null,
    @SerialName("outConL") override val connections: List<Connection> = emptyList(),
) : HciServiceResult(), SearchResultData {
    override val commonData get() = common!!
}

/** The answer to a search on the trip: connections from where the traveller is now. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SearchOnTrip")
class SearchOnTripResult(
    val common: CommonData? = null,
    @SerialName("outConL") override val connections: List<Connection> = emptyList(),
) : HciServiceResult(), SearchResultData {
    override val commonData get() = common!!
}

/** A section of a connection: a ride ([journey]) or a walk / transfer between its two stops. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConSection")
class ConSection(
    val type: ConSectionKind? = null,
    @SerialName("dep") val departure: JourneyStop? = null,
    @SerialName("arr") val arrival: JourneyStop? = null,
    @SerialName("jny") val journey: HciJourney? = null,
    @SerialName("msgL") val messages: List<Message3> = emptyList(),
    /** The route of a section without a journey (walk, bike, car ...). */
    val gis: HciGis? = null,
    @SerialName("secId") val id: String? = null,
    /** A section the server added beyond the asked trip (e.g. a walk to a nearby stop). */
    @SerialName("isAdd") val isAdditional: Boolean = false,
)

/** The route of a walk, bike or car section: its length, duration, look and messages. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIGis")
class HciGis(
    @SerialName("dist") val distance: Int? = null,
    @SerialName("durS") val durationText: String? = null,
    /** The duration when the planned one is missing. */
    @SerialName("durR") val fallbackDurationText: String? = null,
    @SerialName("prodX") val productIndex: Int? = null,
    @SerialName("icoX") val firstIconIndex: Int? = null,
    @SerialName("icoX2") val secondIconIndex: Int? = null,
    @SerialName("remXL") val remarkIndices: List<Int> = emptyList(),
    @SerialName("msgL") val messages: List<Message3> = emptyList(),
    @SerialName("msgGrpL") val messageGroups: List<HciMessageGroup> = emptyList(),
    /** A text telling the way, e.g. for a walk. */
    @SerialName("txt") val description: String? = null,
    /** The route's instructions, one after another. */
    @SerialName("segL") val segments: List<GisRouteSegment> = emptyList(),
    /** What the server names the route by, to give it again (GisRoute). */
    @SerialName("ctx") val context: String? = null,
)

@Serializable
class HciMessageGroup(@SerialName("msgL") val messages: List<Message3> = emptyList())

/** What a message refers to: a remark, an information message, a traffic info ... */
@Serializable
enum class HciMessageType { REM, HIM, TRAF }

/** A road traffic report of the common list: the place it concerns and its name. */
@Serializable
class HciTrafficInfo(@SerialName("locX") val locationIndex: Int? = null, val name: String? = null)

@Serializable
@SerialName("de.talnolor.hci.model.HCIConSectionType")
enum class ConSectionKind {
    JNY,
    WALK,
    @SerialName("BIKE") BICYCLE,
    @SerialName("KISS") KISS_RIDE,
    @SerialName("PARK") PARK_RIDE,
    TAXI,
    TETA,
    @SerialName("TRSF") TRANSFER,
    @SerialName("DEVI") DEVICE,
    @SerialName("CHKI") CHECKIN,
    @SerialName("CHKO") CHECKOUT,
}
