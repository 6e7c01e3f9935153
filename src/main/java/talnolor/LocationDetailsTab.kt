package talnolor

/** The tabs of the location details screen: the two boards and the station's info page. */
enum class LocationDetailsTab {
    DEPARTURE,
    ARRIVAL,
    INFO,
}
