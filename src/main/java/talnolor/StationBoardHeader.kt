package talnolor

import de.talnolor.data.Location

/** What the head of a location details screen shows: the location the boards are for. */
interface StationBoardHeader {
    val location: Location
}
