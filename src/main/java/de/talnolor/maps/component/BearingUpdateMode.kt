package de.talnolor.maps.component

/** How the map turns with the device's heading. */
enum class BearingUpdateMode {
    REGULAR,
    /** The map turns with the device's heading while its position is followed. */
    COMPASS
}
