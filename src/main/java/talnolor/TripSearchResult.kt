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
    @SerialName("outConL") val connections: List<HciConnection> = emptyList(),
    @SerialName("outCtxScrF") val laterContext: String? = null,
    @SerialName("outCtxScrB") val earlierContext: String? = null,
) : HciServiceResult()

/** The answer to a reconstruction: the connection of a reconstruction context as it is now. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_Reconstruction")
class ReconstructionResult(
    val common: CommonData? = null,
    @SerialName("outConL") val connections: List<HciConnection> = emptyList(),
) : HciServiceResult()

/** One connection of a trip search: its sections, times relative to [date], changes and duration. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConnection")
class HciConnection(
    @SerialName("cid") val id: String? = null,
    /** The service day that the times of the connection count from, "yyyyMMdd". */
    val date: String? = null,
    @SerialName("dep") val departure: JourneyStop? = null,
    @SerialName("arr") val arrival: JourneyStop? = null,
    @SerialName("secL") val sections: List<HciConSection> = emptyList(),
    @SerialName("msgL") val messages: List<Message3> = emptyList(),
    /** Travel time "HHmmss". */
    @SerialName("dur") val durationText: String? = null,
    @SerialName("chg") val changeCount: Int = 0,
    /** What a reconstruction request needs to find this connection again. */
    @SerialName("ctxRecon") val reconstructionContext: String? = null,
)

/** A section of a connection: a ride ([journey]) or a walk / transfer between its two stops. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConSection")
class HciConSection(
    val type: ConSectionKind? = null,
    @SerialName("dep") val departure: JourneyStop? = null,
    @SerialName("arr") val arrival: JourneyStop? = null,
    @SerialName("jny") val journey: HciJourney? = null,
    @SerialName("msgL") val messages: List<Message3> = emptyList(),
)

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
