/*
 * Bounding box of two GeoPoints with integer micro-degree edges, used for center, containment and
 * building the box around a list of points.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Axis-parallel rectangle between two corners, in micro degrees like GeoPoint.
 */
@Serializable
data class GeoRect(val lowerLeft: GeoPoint, val upperRight: GeoPoint) {

    val lowerLatitudeE6: Int
        get() = lowerLeft.latitudeE6

    val leftLongitudeE6: Int
        get() = lowerLeft.longitudeE6

    val upperLatitudeE6: Int
        get() = upperRight.latitudeE6

    val rightLongitudeE6: Int
        get() = upperRight.longitudeE6

    /**
     * Integer division truncates: latitudes 10 and 13 give 11.
     */
    val center: GeoPoint
        get() = GeoPoint((lowerLatitudeE6 + upperLatitudeE6) / 2, (leftLongitudeE6 + rightLongitudeE6) / 2)

    // Edges count as inside
    fun contains(point: GeoPoint?): Boolean =
        point != null && point.latitudeE6 in lowerLatitudeE6..upperLatitudeE6 && point.longitudeE6 in leftLongitudeE6..rightLongitudeE6

    /**
     * Corners in order lower-left, upper-right.
     */
    fun toArray(): Array<GeoPoint> = arrayOf(lowerLeft, upperRight)

    companion object {
        /**
         * Smallest rectangle holding every GeoPoint of the list; other elements are skipped.
         */
        @JvmStatic
        fun of(points: List<*>): GeoRect {
            val geoPoints = points.filterIsInstance<GeoPoint>()
            // A list without any GeoPoint fails here with IllegalArgumentException.
            require(geoPoints.isNotEmpty()) { "no geo points to bound" }
            // Example: points (1,5), (3,2) and a string give lower-left (1,2) and upper-right
            // (3,5).
            return GeoRect(
                GeoPoint(geoPoints.minOf { it.latitudeE6 }, geoPoints.minOf { it.longitudeE6 }),
                GeoPoint(geoPoints.maxOf { it.latitudeE6 }, geoPoints.maxOf { it.longitudeE6 })
            )
        }
    }
}
