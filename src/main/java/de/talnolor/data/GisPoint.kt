package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Height figures of an individual-transport route (walk, bike): climb, descent and the extremes,
 * in metres; null where the server gave none.
 */
@Serializable
data class GisPoint(
    val positiveAltitude: Int? = null,
    val negativeAltitude: Int? = null,
    val maximumAltitude: Int? = null,
    val minimumAltitude: Int? = null,
)
