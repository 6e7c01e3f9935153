package de.talnolor.maps

/** The role of a location on the map; it picks the marker that the location gets. */
enum class LocationParamsType {
    NORMAL,
    START,
    DESTINATION,
    VIA,
    STOPOVER,
    TRAFFIC,
    FAVORITE
}
