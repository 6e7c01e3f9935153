package talnolor

import de.talnolor.data.Location

/** Shows the walk from the device's position to a location (the flyout's quick walk button). */
fun interface QuickWalk {
    fun set(location: Location)
}
