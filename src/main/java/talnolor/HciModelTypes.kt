package talnolor

import de.talnolor.data.LinkItem
import de.talnolor.data.TalnolorDataTypes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// HCI model types that the app's model classes hold. They carry the fields the app reads; the JSON
// is read with unknown keys ignored, so the fields the app does not read are left out.

/** The "common" part of a result: the lists that its other parts point into by index. */
@Serializable
class CommonData(
    @SerialName("locL") val locations: List<HciLocation> = emptyList(),
    @SerialName("prodL") val products: List<Product> = emptyList(),
    @SerialName("remL") val remarks: List<Remark> = emptyList(),
    @SerialName("icoL") val icons: List<HciIcon> = emptyList(),
    @SerialName("floorL") val floors: List<HciFloor> = emptyList(),
    @SerialName("areaL") val areas: List<HciArea> = emptyList(),
    @SerialName("crdSysL") val coordSystems: List<HciCoordSystem> = emptyList(),
    @SerialName("tplL") val templates: List<ContentTemplate?> = emptyList(),
    @SerialName("revL") val revitalisations: List<LocationRevitalisation>? = null,
    @SerialName("tfcL") val trafficInfos: List<HciTrafficInfo> = emptyList(),
    @SerialName("polyL") val polylines: List<HciPolyline> = emptyList(),
    // The ways to draw a line; a journey names its own by index (sumLDrawStyleX, resLDrawStyleX).
    @JvmField @SerialName("lDrawStyleL") val routes: List<RouteData> = emptyList(),
) {
    /** The places a walk's route segment shows by its pictogram index (JourneyMessages): the icons, whose text names the platform. */
    val stops: List<HciIcon> get() = icons
}

/** How a line is drawn: its start and end icons (whose colours it takes) from the common icon list, and its type. */
@Serializable
class RouteData(
    @SerialName("sIcoX") val startIconIndex: Int? = null,
    @SerialName("eIcoX") val endIconIndex: Int? = null,
    val type: TalnolorDataTypes.LineStyle? = null,
    @SerialName("zIdx") val zIndex: Int = 0,
)

/** A message attached to a journey, stop, location or group ("msgL"). */
@Serializable
class Message3(
    @SerialName("remX") val remarkIndex: Int? = null,
    val type: HciMessageType? = null,
    @SerialName("tfcX") val trafficInfoIndex: Int? = null,
)

/** A coordinate in the interface's integer units: longitude and latitude in millionths of a degree, and a height. */
@Serializable
class Position(val x: Int, val y: Int, val z: Int = 0, @SerialName("floorRefL") val floorRefs: List<FloorRef> = emptyList()) {
    /** How exact the position is, in metres; a device position has one. */
    @SerialName("acc")
    var accuracy: Int? = null
}

/** A floor that a coordinate lies on, its areas and their coordinate systems, by index into the common lists. */
@Serializable
class FloorRef(@SerialName("floorX") val floorIndex: Int, @SerialName("areaRefL") val areaRefs: List<AreaRef> = emptyList())

@Serializable
class AreaRef(@SerialName("areaX") val areaIndex: Int, @SerialName("crdSysRefL") val coordSystemRefs: List<CoordSystemRef> = emptyList())

@Serializable
class CoordSystemRef(@SerialName("crdSysX") val coordSystemIndex: Int)

@Serializable
class HciFloor(val id: String? = null, val level: Int = 0, val name: String? = null)

@Serializable
class HciArea(val id: String? = null, val number: Int = 0, val name: String? = null)

@Serializable
class HciCoordSystem(val id: String? = null, val number: Int = 0, val name: String? = null, val text: String? = null, val type: CoordType? = null)

@Serializable
enum class CoordType { HAFASGEO, PLANAR, WGS_84 }

/** An icon of the common icon list: a resource key, an image URL and its colours (RGB ints). */
@Serializable
class HciIcon(
    @SerialName("res") val key: String? = null,
    @SerialName("url") val imageUrl: String? = null,
    @SerialName("txt") val description: String? = null,
    @SerialName("fg") val foregroundColor: Int = 0,
    @SerialName("bg") val backgroundColor: Int = 0,
    @SerialName("brd") val borderColor: Int = 0,
) {
    /** The platform that the pictogram of a walk's segment shows: its text. */
    val platform: String? get() = description
}

/** A content style template of the common list, chosen by a location's template index. */
@Serializable
class ContentTemplate(val id: String? = null, @SerialName("dispType") val displayType: MapDisplayType? = null)

@Serializable
enum class MapDisplayType { A, B, C, D }

/** Whether a stored location still stands as it was (VA), changed (UP) or is gone (BR). */
@Serializable
class LocationRevitalisation(val id: String? = null, val state: RevState? = null, @SerialName("loc") val location: HciLocation? = null)

@Serializable
enum class RevState { BR, UP, VA }

/** A colour of a grid item's text. */
@Serializable
class HciColor

/** A text to share with its subject. */
@Serializable
class HciText(val subject: String? = null, val text: String? = null)

@Serializable
class LineData

@Serializable
class LocWalk

@Serializable
class GisPreselection

@Serializable
class SecData

@Serializable
class FareItem

@Serializable
class InstructionInterval

@Serializable
class HCIViewNode

@Serializable
class HciTracePoint

/** A group of lines drawn together ("polyG"): the lines of the common list ("polyL") it consists of. */
@Serializable
class SectionStopList(@SerialName("polyXL") val polylineIndices: List<Int> = emptyList())

/** A line on the map, its points encoded as in Google's polyline format (latitude first, 5 decimals). */
@Serializable
class HciPolyline(@SerialName("crdEncYX") val encoded: String? = null)

/** The days a journey runs: as text ("sDaysR") and as a bit field of days from the timetable's begin ("sDaysB"). */
@Serializable
class SDays(val sDaysR: String? = null, val sDaysB: String? = null)

@Serializable
class HimEvent

@Serializable
class Frequency

@Serializable
class StopInfo

@Serializable
class ConScore

@Serializable
class CountLabel

@Serializable
class NgramFilter

@Serializable
class HCIStructGraphInputReference

@Serializable
class TrainCompositionPart

@Serializable
class TrainCoach

@Serializable
class TrainWagon

@Serializable
class WeatherInfo

@Serializable
class OvwTrfRef

@Serializable
class NameTranslation

/** A table of remark texts shown with a location, e.g. opening hours; its items point into the remark list. */
@Serializable
class Grid(
    val type: String = "",
    val title: String? = null,
    @SerialName("nRows") val rows: Int = 0,
    @SerialName("nCols") val columns: Int = 0,
    @SerialName("itemL") val entries: List<HciGridItem> = emptyList()
)

@Serializable
class GlobalId

/** An external content of a location; its reference names what it is, e.g. a service area. */
@Serializable
class ExtCont(
    @SerialName("ref") val reference: ExtContRef? = null,
    val name: String? = null,
    val url: String? = null,
    /** A link of its own kind (e.g. a tariff product's), its content Base64 as LinkItem has it. */
    @SerialName("content") val link: LinkItem? = null,
)

@Serializable
class ExtContRef(val type: String? = null, val id: String? = null)

/** The mobility provider of a location: who runs it, its external content and the link into its app. */
@Serializable
class McpData(@SerialName("extCont") val content: ExtCont? = null, val provider: String? = null, val interAppUrl: String? = null)

/** A tariff result: its messages, its fare sets and the booking offers of its fares' products. */
@Serializable
class ConnectionTariff(
    @SerialName("msgL") val messages: List<Message3> = emptyList(),
    @SerialName("fareSetL") val fareSets: List<TariffFareSet> = emptyList(),
    @SerialName("bookRes") val booking: BookingResult2? = null,
    // The trip's own ticket link, offered as the details' quick action
    @SerialName("extCont") val extCont: ExtCont? = null,
)

/** A platform of a stop as the interface gives it (the app's own model has de.talnolor.data.Platform): its kind and its text. */
@Serializable
class Platform(val type: String? = null, val txt: String? = null)

@Serializable
class HciTimeFormat

@Serializable
class HciTrainComposition

@Serializable
class MatchData

/** A filter on the journeys a request returns: of [type], matching [value] as [mode] says. */
@Serializable
class JourneyFilter(val type: JourneyFilterType, var mode: JourneyFilterMode? = null, var value: String? = null) {
    var meta: String? = null
    @SerialName("neg") var negate: Boolean = false
}

/**
 * How a running journey moves: its course ("polyG") and, for each point of it, the time (ms from
 * the journey's position report) and heading it passes the point with.
 */
@Serializable
class Ani(
    @SerialName("structGraphEdgeProc") var _structGraphEdgeProc: List<Int>? = null,
    @SerialName("polyG") val sections: SectionStopList? = null,
    @SerialName("mSecL") val sectionIndices: List<Int> = emptyList(),
    @SerialName("dirGeoL") val sectionEntries: List<Int> = emptyList(),
)

@Serializable
class Direction

/** How often a journey's line runs: the shortest and longest minutes between its runs ("minC", "maxC"). */
@Serializable
class JourneyFreq(val minC: Int? = null, val maxC: Int? = null)

@Serializable
class HimMessage(@SerialName("impactL") var _impactL: List<HimMessageImpact>? = null)

/** A product of the common list: its name, product class bits and icon index. */
@Serializable
class Product(val name: String? = null, val cls: Int = 0, val icoX: Int? = null, val number: String? = null)

@Serializable
class RefJourney

/** A remark of the common remark list ("remL"): a coded text, some with a link. */
@Serializable
class Remark(
    val code: String? = null, @SerialName("txtN") val text: String? = null, val url: String? = null, val type: HciRemarkType? = null,
    // A journey's own remark names the stops (their idx) it applies from and to.
    @SerialName("fIdx") val fromStopRef: Int? = null, @SerialName("tIdx") val toStopRef: Int? = null,
)

/** What a remark is: A attribute, I information, W website link ... */
@Serializable
enum class HciRemarkType { A, I, W }

@Serializable
class Transit

@Serializable
class ViaLocation(val loc: HciLocation, val min: Int = 0)

@Serializable
class AntiViaLocation

@Serializable
class GisFilter

@Serializable
class GisLocation

@Serializable
class GisPrefLocation

@Serializable
class Preselection

@Serializable
class EcoParams

/** A tariff search: the fares of a trip from its start to its target at a date and time ("TariffSearch"). */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_TariffSearch")
class TariffRequest(
    val depLocL: List<HciLocation> = emptyList(),
    val arrLocL: List<HciLocation> = emptyList(),
    val outDate: String? = null,
    val outTime: String? = null,
) : TalnolorRequest()

/** What a reconstruction request needs to find a connection again ("ctx"). */
@Serializable
class ConnectionTicket(val ctx: String? = null)

@Serializable
class PsInput

@Serializable
class JourneyTrackPointProbability

@Serializable
class ConnectionPrice

@Serializable
class ConnectionStatus {
    companion object {
        /** A connection is cancelled where the server said so or where one of its sections does not run. */
        @JvmStatic
        fun isCancelled(connection: de.talnolor.data.Connection): Boolean =
            connection.problemState == TalnolorDataTypes.ProblemState.CANCEL || connection.sections.any { it.isCancelled }
    }
}

@Serializable
class DbReiseplanStorageData

@Serializable
class DurationFormat

@Serializable
class Reliability

@Serializable
class Feedback

/** Where a search on the trip continues from (the connection's "sotCtxt"). */
@Serializable
class LocationRef(val date: String? = null, val time: String? = null) {
    var jid: String? = null
    var tName: String? = null
    var ctLocX: Int? = null
}

/** An operator of a line; OperatorSerializer also reads one given as just its name. */
@Serializable
class Operator(val name: String, val icoX: Int? = null)

// Parts of a booking offer.

@Serializable
class Calendar

@Serializable
class HciTicket

@Serializable
class HciTicketVariant

/** What a booking offer costs, in the smallest unit of its fare's currency. */
@Serializable
class PriceInfo(@SerialName("A") val amount: Int? = null)

@Serializable
class TrainOption

@Serializable
enum class LocationFilterType { ATTRL, ATTRP, META, PROD }

@Serializable
enum class RcvRole { U }

@Serializable
// The tariff search reports its empty parts with BOTH_EMPTY .. SECOND_EMPTY; subscription requests
// name their failure with the last four.
enum class ResultCode { OK, BOTH_EMPTY, FIRST_EMPTY, SECOND_EMPTY, FAIL, NO_SUCH_USER, NO_SUCH_CHANNEL, NO_SUCH_SUBSCRIPTION }

@Serializable
enum class ExternalErrorType { UNDEF }

@Serializable
enum class ClientState { A }

@Serializable
enum class ClientType { U }

@Serializable
enum class JourneyGroupType { ROOT }

@Serializable
enum class JourneySegmentType { UNDEF }

@Serializable
enum class PlaceType { UNDEF }

@Serializable
enum class TransportMode { UNDEF }

@Serializable
enum class UsageType { U }

@Serializable
enum class BoardType { ARR, ARR_MAST, DEP, DEP_MAST }

@Serializable
enum class GroupMode { NONE }

@Serializable
enum class PslMode { OFF }

@Serializable
enum class SortMode { PT }

@Serializable
enum class ManoeuvreType { NO }

@Serializable
enum class OrientationType { U }

@Serializable
enum class RouteType { U }

@Serializable
enum class GisProvider { U }

/** Status of a journey; the app reads none of its values. */
@Serializable
enum class Status

@Serializable
enum class ChangeTimeProfile { STD }

@Serializable
enum class PtMode { STD }

@Serializable
enum class JourneyTrackPointSourceType { GPS }

@Serializable
enum class ConnectionErrorKind { OK, WARN, EXPIRED }

@Serializable
enum class ReservationKind { U, CLASS_1, CLASS_2, CLASS_ALL }

@Serializable
enum class ResRecommendation { U }

@Serializable
enum class SubscriptionKind { U, NO, YES, PARTIAL }

@Serializable
enum class SubscriptionStatus { U, NO, YES, PARTIAL }
