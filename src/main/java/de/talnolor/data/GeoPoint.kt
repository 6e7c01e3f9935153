package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.GeoPointSerializer
import kotlin.math.roundToInt

/**
 * A WGS84 coordinate held as micro degrees, so equal points compare equal without rounding noise.
 */
@Serializable(with = GeoPointSerializer::class)
data class GeoPoint(val latitudeE6: Int, val longitudeE6: Int) {

    constructor(latitude: Double, longitude: Double) : this((latitude * 1E6).roundToInt(), (longitude * 1E6).roundToInt())

    val latitude: Double
        get() = latitudeE6 / 1E6

    val longitude: Double
        get() = longitudeE6 / 1E6
}
