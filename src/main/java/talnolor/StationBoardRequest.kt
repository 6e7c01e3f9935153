/*
 * Describes a station board request that kotlinx.serialization encodes with the short wire keys
 * given in each SerialName. Callers can change the station, direction, board type, date, times,
 * journey id, QR code, journey filters and journey limit after construction. The other fields have
 * no setter, so code outside serialization cannot change their defaults.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When this is serialized polymorphically as a TalnolorRequest, this class serial name is the type
 * discriminator value.
 */
@Serializable
@SerialName(value="de.talnolor.hci.model.HCIServiceRequest_StationBoard")
class StationBoardRequest : TalnolorRequest() {
    @SerialName(value="dirLoc")
    var dirLocation: HciLocation? = null
    @SerialName(value="impLocL")
    val impLocations: List<HciLocation> = emptyList()
    @SerialName(value="jnyFltrL")
    var journeyFilters: List<JourneyFilter> = emptyList()
    @SerialName(value="locFltrL")
    val locationFilters: List<HciLocationFilter> = emptyList()
    @SerialName(value="stbLoc")
    var stationLocation: HciLocation? = null
    @SerialName(value="aTimeS")
    var arrivalTime: String? = null
    @SerialName(value="dTimeS")
    var departureTime: String? = null
    @SerialName(value="date")
    var date: String? = null
    @SerialName(value="dateB")
    val dateBegin: String? = null
    @SerialName(value="dateE")
    val dateEnd: String? = null
    @SerialName(value="dur")
    val duration: Int = 0
    /**
     * By default, cancelled and same-time journeys are requested, while the other get flags stay
     * off.
     */
    @SerialName(value="getCancelledJnys")
    val includeCancelledJourneys: Boolean = true
    @SerialName(value="getJnySameTime")
    val includeSameTimeJourneys: Boolean = true
    @SerialName(value="getPlannedOnly")
    val plannedOnly: Boolean = false
    @SerialName(value="getSimpleTrainComposition")
    val simpleTrainComposition: Boolean = false
    @SerialName(value="getTrainComposition")
    val trainComposition: Boolean = false
    /**
     * The delegated getWithRtOnly property at the end of the class is bound to this field through
     * versionedPropertyOrDefault, with false as its default.
     */
    @SerialName(value="getWithRtOnly")
    var withRtOnly: Boolean = false
    @SerialName(value="grpMode")
    val groupMode: GroupMode = GroupMode.NONE
    @SerialName(value="jid")
    var journeyId: String? = null
    /**
     * By default, up to 50 journeys are requested.
     */
    @SerialName(value="maxJny")
    var maxJourneys: Int = 50
    @SerialName(value="minDur")
    val minDuration: Int = -1
    @SerialName(value="per")
    val period: Boolean = false
    @SerialName(value="pslMaxStops")
    val pslMaxStops: Int = -1
    @SerialName(value="pslMode")
    val pslMode: PslMode = PslMode.OFF
    @SerialName(value="qrCode")
    var qrCode: String? = null
    @SerialName(value="sort")
    val sort: SortMode = SortMode.PT
    @SerialName(value="time")
    var time: String? = null
    @SerialName(value="type")
    var type: BoardType = BoardType.DEP
    @SerialName(value="wDays")
    val weekDays: String? = null
    @SerialName(value="zoom")
    val zoom: Int? = null

    // Delegated property; not part of the serialized form
    var getWithRtOnly: Boolean by versionedPropertyOrDefault(false, this::withRtOnly, "BVG.2")
}
