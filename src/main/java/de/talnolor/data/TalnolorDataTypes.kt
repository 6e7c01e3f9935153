/*
 * Nests every enumeration the data model shares in one object, so code names them as
 * TalnolorDataTypes.SotMode and the like; Location, SotState and TariffProduct each take one as a
 * field type. Because values are stored by name, renaming or removing a constant leaves stored
 * data that names it unreadable, while adding a constant keeps old data readable.
 */
package de.talnolor.data

/**
 * The enumerations the data model shares; values are stored by name.
 */
object TalnolorDataTypes {
    enum class Alternatives { HAS_ALTERNATIVE, IS_ALTERNATIVE, NO_ALTERNATIVE }
    enum class ChangeRating { GUARANTEED, IMPOSSIBLE, NO_INFO, REACHABLE, UNLIKELY }
    enum class ConSectionType { BIKE, CAR, CHECKIN, CHECKOUT, DEVIATION, JOURNEY, KISSRIDE, PARKRIDE, TAXI, TETA, TRANSFER, UNKNOWN, WALK }
    enum class ConnectionChecksumType { ANYDAY, NORMAL }
    enum class ConnectionErrorType { EXPIRED, OK, WARN }
    enum class ConnectionGisType { BIKEONLY, CARONLY, PARKRIDE, UNKNOWN, WALKONLY, WITHBIKE, WITHCAR, WITHWALK }
    enum class ConnectionSortType { TIME_AUTO }
    enum class ContentStyleTemplateDefinition { TPL_DEF_BOOKEE, TPL_DEF_PLACE, TPL_DEF_POI }
    enum class FlyoutType { JOURNEY, LIST, LOCATION, MAP_GEOMETRY }
    enum class HttpMethod { GET }
    enum class LineStyle { DOTTED, SOLID }
    /**
     * Location uses COLLAPSED as the default of its mapDisplayMode.
     */
    enum class LocationMapDisplayMode { COLLAPSED, EXPANDED }
    enum class MessageStyleType { ANNOUNCEMENT, CRITICAL, INFO }
    enum class PlatformType { INFO, UNKNOWN }
    enum class ProblemState { CANCEL, INTIME, NOINFO, TOOLATE }
    enum class ReservationState { CLASS_1, CLASS_2, CLASS_ALL, UNKNOWN }
    enum class RevitalisationState { BROKEN, UPDATE, VALID }
    enum class SearchMode { OFFLINE_ONLY, ONLINE_ONLY, ONLINE_PREFERRED }
    /**
     * SotState.mode holds one of these and has no default, so every SotState names one.
     */
    enum class SotMode { AT_CHANGE_STOP, AT_PASSED_STOP, IN_TRAIN }
    enum class SubscriptionState { NO, PARTIAL, YES }
    // The ticketing levels of TICKETING_SYSTEM: none, the built-in connector, the TICKeos mobile shop
    enum class TicketingLibraryType { NONE, BUILT_IN, TICKEOS }
    enum class ZugPosMode { CALC, CALC_FOR_REPORT, CALC_FOR_REPORT_START, CALC_ONLY, CALC_REPORT, REPORT_ONLY, REPORT_ONLY_WITH_STOPS }
}
