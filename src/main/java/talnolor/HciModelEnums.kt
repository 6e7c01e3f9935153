/*
 * Enumerations that HCI requests and results carry, each tagged with its model's serial name. In
 * JSON a value is written as its constant's name unless that constant has its own @SerialName, as
 * the lowercase and hyphenated ones here do. With the library's default settings, decoding must
 * match that text exactly and throws a SerializationException on a name not listed. The
 * class-level tag names the descriptor, not a value's text. So renaming a Kotlin class leaves the
 * wire unchanged, while renaming an untagged constant changes what is sent and accepted.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// HCI enums whose serializer factories (the *Values / *Entries / *Descriptor objects) list the
// same wire names in the same order.

@SerialName("de.talnolor.hci.model.HCIAntiViaStatus")
@Serializable
enum class AntiViaStatus { NCAVM, NCAVO, NPAVM, NPAVO }

/**
 * The Kotlin name is shorter than the serial name; the class-level tag keeps the descriptor's
 * name, so the two may differ freely.
 */
@SerialName("de.talnolor.hci.model.HCIHimMatchFilterGroupCombineMode")
@Serializable
enum class CombineMode { INTERSECTION, UNION }

@SerialName("de.talnolor.hci.model.HCIConnectionReliabilityType")
@Serializable
enum class ConnectionReliabilityType { ABORTIVE, GUARANTEED, HIGH, LOW, UNDEF }

/**
 * Each constant is tagged lowercase: AVG is written and read as "avg", so "AVG" on the wire would
 * not decode with default settings.
 */
@SerialName("de.talnolor.hci.model.HCIEcoFltLoad")
@Serializable
enum class EcoFltLoad { @SerialName("avg") AVG, @SerialName("full") FULL }

/**
 * Same wire texts as EcoFltLoad, but its own type with its own serial name, so a change to one
 * leaves the other as it is.
 */
@SerialName("de.talnolor.hci.model.HCIEcoPTLoad")
@Serializable
enum class EcoPTLoad { @SerialName("avg") AVG, @SerialName("full") FULL }

/**
 * None of these constants has a tag, so each goes on the wire under its name; renaming one, e.g.
 * T2L, changes what is sent and accepted.
 */
@SerialName("de.talnolor.hci.model.HCIGisRoadType")
@Serializable
enum class GisRoadType { B, C, CT, CW, F, H, M, NT, R, T, T2L, T4L, TR, U, W }

@SerialName("de.talnolor.hci.model.HCIGisRoutingErrorType")
@Serializable
enum class GisRoutingErrorType { NO_RESULT, OK }

/**
 * Declaration order fixes the ordinals, from INITIAL at 0 to RETRY_UNSHARP_NEW_RADIUS at 5; a
 * constant inserted in the middle shifts the ordinals of all the constants after it.
 */
@SerialName("de.talnolor.hci.model.HCIConnectionOriginType")
@Serializable
enum class HCIConnectionOriginType {
    INITIAL, RETRY_DOUBLE_RADIUS, RETRY_PRESELECTION_NEW_RADIUS, RETRY_SHARP, RETRY_UNSHARP,
    RETRY_UNSHARP_NEW_RADIUS,
}

@SerialName("de.talnolor.hci.model.HCIEcoEuroNorm")
@Serializable
enum class HCIEcoEuroNorm {
    @SerialName("avg") AVG, @SerialName("euro3") EURO3, @SerialName("euro4") EURO4, @SerialName("euro5")
    EURO5, @SerialName("euro6") EURO6,
}

@SerialName("de.talnolor.hci.model.HCIGisLocationMode")
@Serializable
enum class HCIGisLocationMode { ARR, DEP, UNDEF, VIA }

@SerialName("de.talnolor.hci.model.HCIHimFilterMode")
@Serializable
enum class HCIHimFilterMode { BIT, EXC, INC }

/**
 * A Kotlin name cannot begin with a digit, so the constant is called _1_N_SELECTION and its tag
 * gives back "1_N_SELECTION" on the wire; N_1_SELECTION needs no such tag.
 */
@SerialName("de.talnolor.hci.model.HCILocPreselectionStrategy")
@Serializable
enum class HCILocPreselectionStrategy { @SerialName("1_N_SELECTION") _1_N_SELECTION, N_1_SELECTION }

@SerialName("de.talnolor.hci.model.HCILocationMCPOccupancyType")
@Serializable
enum class HCILocationMCPOccupancyType { A, E, N, U }

@SerialName("de.talnolor.hci.model.HCILocationMatchState")
@Serializable
enum class HCILocationMatchState { F, I, L, M, U }

@SerialName("de.talnolor.hci.model.HCIStructGraphNodeType")
@Serializable
enum class HCIStructGraphNodeType { INTERMEDIATE, STATION, UNDEF }

/**
 * The constants BOTH, CAR and TRAIN travel as "both", "car" and "train".
 */
@SerialName("de.talnolor.hci.model.HCIEcoFlightFeeder")
@Serializable
enum class HciEcoFlightFeeder { @SerialName("both") BOTH, @SerialName("car") CAR, @SerialName("train") TRAIN }

@SerialName("de.talnolor.hci.model.HCIGetOperatorInfo")
@Serializable
enum class HciGetOperatorInfo { BASIC, INCLUDE_ADMIN, NONE }

/**
 * Twenty-three filter types, listed alphabetically from ADMIN to UIC, each written under its own
 * name.
 */
@SerialName("de.talnolor.hci.model.HCIHimFilterType")
@Serializable
enum class HciHimFilterType {
    ADMIN, AFLD, CAT, CH, COMP, DEPT, EID, HIMCAT, HIMID, HIMTAG, LINE, LINEID, META, OPR, PID, PROD,
    REG, SENDER, SRC, STATION, TRAIN, TXT, UIC,
}

@SerialName("de.talnolor.hci.model.HCIProductRouteType")
@Serializable
enum class HciProductRouteType { CB, CL, CM, NA, NB, NF, NH, NT, OD, RA, RT, UB, UC, UF, UT, X }

@SerialName("de.talnolor.hci.model.HCIReconstructionState")
@Serializable
enum class HciReconstructionState { C, N, O, P, U }

@SerialName("de.talnolor.hci.model.HCIHimMatchEntryExitMode")
@Serializable
enum class HimMatchEntryExitMode { INOUT, NONE }

@SerialName("de.talnolor.hci.model.HCIHimMatchMatchEquivalentRegionMode")
@Serializable
enum class HimMatchEquivalentRegionMode { CONFIG, EQUIVALENTS, EQUI_MAINMAST, EQUI_META, MASTS, NONE }

@SerialName("de.talnolor.hci.model.HCIInOutMode")
@Serializable
enum class InOutMode { B, I, N, O }

/**
 * Unlike LocationFilterMode and HCIHimFilterMode, this adds UNDEF; the product filter of
 * HciJourneyHandler sends BIT.
 */
@SerialName("de.talnolor.hci.model.HCIJourneyFilterMode")
@Serializable
enum class JourneyFilterMode { BIT, EXC, INC, UNDEF }

/**
 * PROD is the type that HciJourneyHandler.buildRequest pairs with BIT mode and the request's
 * product set string.
 */
@SerialName("de.talnolor.hci.model.HCIJourneyFilterType")
@Serializable
enum class JourneyFilterType {
    ADM, ATTRF, ATTRJ, ATTRL, BC, BC_LARGEGROUPS, BC_SINGLEBIKES, BC_SMALLGROUPS, CAT, CAT_FLAG, COUCH,
    CTX_RECON, CTX_RECON_JNY, DFLG, DID, DIR, DIRECT, FIDO, FIDSOURCE, GISPROD, GROUP, INFOTEXTS, JID,
    LID, LINE, LINEID, META, NAME, NUM, OP, PARAM, PID, PROD, ROUTE, SLEEP, STATIONS, UIC,
}

@SerialName("de.talnolor.hci.model.HCIJourneyMatchCombineMode")
@Serializable
enum class JourneyMatchCombineMode {
    /**
     * Four of the six constants carry hyphenated wire names, because a hyphen cannot appear in a
     * Kotlin identifier; EXACT_LW is sent as "EXACT-LW". The tag at this line's end belongs to
     * VW_LW on the next line.
     */
    @SerialName("EXACT-LW") EXACT_LW, LW, @SerialName("LW-TIME") LW_TIME, NONE, @SerialName("VW-LW")
    VW_LW, @SerialName("VW-RI") VW_RI,
}

@SerialName("de.talnolor.hci.model.HCIJourneyProgType")
@Serializable
enum class JourneyProgType { CALCULATED, CORRECTED, MANUAL, PROGNOSED, REPORTED }

@SerialName("de.talnolor.hci.model.HCIJourneyStopType")
@Serializable
enum class JourneyStopType { H, N, S, V }

@SerialName("de.talnolor.hci.model.HCIJourneyTrainPosMode")
@Serializable
enum class JourneyTrainPosMode {
    CALC, CALC_FOR_REPORT, CALC_FOR_REPORT_START, CALC_ONLY, CALC_REPORT, REPORT_ONLY,
    REPORT_ONLY_WITH_STOPS,
}

@SerialName("de.talnolor.hci.model.HCIJourneyTreeNodeType")
@Serializable
enum class JourneyTreeNodeType { C, D, L, O, P, U }

@SerialName("de.talnolor.hci.model.HCILocationFilterMode")
@Serializable
enum class LocationFilterMode { BIT, EXC, INC }

@SerialName("de.talnolor.hci.model.HCIHimMatchMatchSegmentsType")
@Serializable
enum class MatchSegmentsType { ALL, CONFIG, IGNORE, INTERSECTION }

@SerialName("de.talnolor.hci.model.HCIMessageStyleType")
@Serializable
enum class MessageStyleType { C, I, M, U }

@SerialName("de.talnolor.hci.model.HCIPasslistMode")
@Serializable
enum class PasslistMode { ALL, IMP, OFF }

@SerialName("de.talnolor.hci.model.HCIReconstructionBehaviour")
@Serializable
enum class ReconstructionBehaviour { AR, OC, U }

@SerialName("de.talnolor.hci.model.HCIReconstructionSectionType")
@Serializable
enum class ReconstructionSectionType {
    DEVI, GIS_BIKE, GIS_FOOT, GIS_KISS, GIS_PARK, GIS_TAXI, JNY, TRSF, WALK,
}

@SerialName("de.talnolor.hci.model.HCIHimMessageResultElementSelector")
@Serializable
enum class ResElemSelect { ALL, BASIC, BASIC_WITH_MOD_TIMESTAMP }

@SerialName("de.talnolor.hci.model.HCIJourneyMatchResultStatus")
@Serializable
enum class ResultStatus { LIMIT_EXCEEDED, OK }

@SerialName("de.talnolor.hci.model.HCIRevitalizedLocationState")
@Serializable
enum class RevitalizedState { BR, FK, UP, VA }

@SerialName("de.talnolor.hci.model.HCIHimSearchMode")
@Serializable
enum class SearchMode { MATCH, NOMATCH, TFMATCH }

@SerialName("de.talnolor.hci.model.HCISearchOnTripMode")
@Serializable
enum class SearchOnTripMode { JC, JI, RC }

@SerialName("de.talnolor.hci.model.HCIJourneySubscriptionState")
@Serializable
enum class Subscription { F, N, U }

@SerialName("de.talnolor.hci.model.HCITariffReductionCard")
@Serializable
enum class TariffReductionCard { ABO_FLEX, BC25, BC25F, BC50, BC50F, HALBTAX, NONE, SHCARD }

@SerialName("de.talnolor.hci.model.HCITariffRefType")
@Serializable
enum class TariffRefType { F, FS, T, TIBG }

/**
 * DB_PE and DB_VERBUND travel hyphenated as "DB-PE" and "DB-VERBUND"; FULL and MIN go under their
 * names.
 */
@SerialName("de.talnolor.hci.model.HCITariffRequestType")
@Serializable
enum class TariffRequestType { @SerialName("DB-PE") DB_PE, @SerialName("DB-VERBUND") DB_VERBUND, FULL, MIN }

@SerialName("de.talnolor.hci.model.HCITariffTravellerProfileType")
@Serializable
enum class TariffTravellerProfileType { B, E, K, R, S, Y }

@SerialName("de.talnolor.hci.model.HCITrainCompositionDirection")
@Serializable
enum class TrainCompositionDirection { A, D }

@SerialName("de.talnolor.hci.model.HCIUserRole")
@Serializable
enum class UserRole { DR, SE, ST, TR, U }

/**
 * The constants are in alphabetical order, so a new change type sorted into place shifts the
 * ordinals of the constants after it.
 */
@SerialName("de.talnolor.hci.model.HCISubscrChangeType")
@Serializable
enum class HCISubscrChangeType {
    ALIGHTING_PROHIBITED, ARRIVAL, ARRIVAL_FORMATION_CHANGE, ARRIVAL_PLATFORM_CHANGE,
    ARRIVAL_TIME_CHANGE, ARRIVAL_WEATHER_CHANGE, ATTRIBUTE_CHANGE, BOARDING_PROHIBITED, CANCELLATION,
    CHANGE_NOT_POSSIBLE, CHILD_SUBSCRIPTIONS_CHANGE, CONNECTION_BROKEN, DEPARTURE,
    DEPARTURE_FORMATION_CHANGE, DEPARTURE_PLATFORM_CHANGE, DEPARTURE_TIME_CHANGE, DEPARTURE_WARNING,
    DEPARTURE_WEATHER_CHANGE, FEED_CHANGE, FETCHER_WAIT_TIME_CHANGE, HIM_MESSAGE, INCOMP, NOTABLE_DELAY,
    OBSERVATION_END, OBSERVATION_END_WARNING, OBSERVATION_NOT_POSSIBLE, OBSERVATION_TODAY_NOT_POSSIBLE,
    PLAN_DATA_ARRIVAL_PLATFORM_CHANGE, PLAN_DATA_ARRIVAL_TIME_CHANGE, PLAN_DATA_ATTRIBUTE_CHANGE,
    PLAN_DATA_CHANGE_NOT_POSSIBLE, PLAN_DATA_DEPARTURE_PLATFORM_CHANGE, PLAN_DATA_DEPARTURE_TIME_CHANGE,
    PLAN_DATA_MONITORED_DAYS_CHANGE, PLAN_DATA_OBSERVATION_TODAY_NOT_POSSIBLE,
    PLAN_DATA_PROD_CATEGORY_CHANGE, PLAN_DATA_PROD_NUMBER_CHANGE, PLATFORM_CHANGE, REPLACEMENT_SERVICE,
    REQUESTED_ATTRIBUTE_CHANGE, ROUTE_CHANGE, SEND_CHANNEL_DETAILS, SEND_CONFIRMATION,
    SERVICE_DENSITY_CHANGE, SUBSCRIPTION_GROUP_MESSAGE, TIME_RULE, TRIGGER_POINT_MATCH, UNDEFINED,
    USER_INACTIVE_DELETED, USER_INACTIVE_WARNING_DELETE,
}

@SerialName("de.talnolor.hci.model.HCISubscrChannelOptionType")
@Serializable
enum class ChannelOptionType {
    CUSTOMER_TYPE, FIRSTNAME, INCOMP, LASTNAME, NO_SOUND, QUERY_LINK_PARAMS, REFID, SALUTATION, SILENT,
    /**
     * The semicolon ends the constant list, which Kotlin requires before the member that follows.
     */
    TEXT, TITLE, UNDEF, URL_OBSERVATION_END, URL_PLANDATA_CHANGED, URL_REALTIME_EVENT;

    // The wire value is the name.
    val value: String get() = name
}
