package talnolor

import de.talnolor.data.Location

/** The app's locations in the form that HCI requests carry them (the reverse of [LocationConverter]). */
object HciLocationConverter {

    @JvmStatic
    fun toHciLocation(location: Location?): HciLocation? = location?.toHciLocation()
}

/**
 * The location as a request names it: the server's id where it gave one, else name, type,
 * coordinate and station number, so that the server can match it again.
 */
fun Location.toHciLocation(): HciLocation {
    val hciType = when (type) {
        1 -> LocationType.S
        2 -> LocationType.A
        3 -> LocationType.P
        4 -> LocationType.C
        8 -> LocationType.HL
        9 -> LocationType.MCP
        else -> LocationType.U
    }
    return HciLocation(
        // the interface puts longitude first
        crd = geoPoint?.let { Position(it.longitudeE6, it.latitudeE6, altitude) },
        extId = stationNumber.takeIf { it != 0 }?.toString(),
        lid = remoteId,
        name = name,
        // a typed name that is still to be matched
        state = if (isToRefine) HCILocationMatchState.M else HCILocationMatchState.F,
        type = hciType,
    )
}
