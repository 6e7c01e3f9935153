package de.talnolor.maps.component

/** How the map turns with the device's heading. */
enum class BearingUpdateMode {
    REGULAR
}
