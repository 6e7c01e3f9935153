package de.talnolor.utils

import de.talnolor.data.ConSection
import de.talnolor.data.Connection
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Distances and points on the earth, taken as a sphere: good to a few metres over the short
 * distances the app deals with.
 */
object GeoUtils {
    private const val EARTH_RADIUS_METERS = 6371000.0

    /** Great-circle distance in whole metres. */
    @JvmStatic
    fun distance(from: GeoPoint, to: GeoPoint): Int {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(to.longitude - from.longitude)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return (2 * EARTH_RADIUS_METERS * asin(sqrt(a.coerceIn(0.0, 1.0)))).roundToInt()
    }

    /** The point reached from [start] after [meters] in the direction [bearing] (degrees, 0 = north, 90 = east). */
    @JvmStatic
    fun destinationPoint(start: GeoPoint, meters: Double, bearing: Float): GeoPoint {
        val angle = meters / EARTH_RADIUS_METERS
        val b = Math.toRadians(bearing.toDouble())
        val lat1 = Math.toRadians(start.latitude)
        val lon1 = Math.toRadians(start.longitude)
        val lat2 = asin(sin(lat1) * cos(angle) + cos(lat1) * sin(angle) * cos(b))
        val lon2 = lon1 + atan2(sin(b) * sin(angle) * cos(lat1), cos(angle) - sin(lat1) * sin(lat2))
        return GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2))
    }

    /** The direction from [from] to [to] in degrees (0 = north, 90 = east), as [destinationPoint] takes it. */
    @JvmStatic
    fun bearing(from: GeoPoint, to: GeoPoint): Float {
        val lat1 = Math.toRadians(from.latitude)
        val lat2 = Math.toRadians(to.latitude)
        val dLon = Math.toRadians(to.longitude - from.longitude)
        val angle = Math.toDegrees(atan2(sin(dLon) * cos(lat2), cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLon)))
        return ((angle + 360) % 360).toFloat()
    }

    /** The lower left and upper right corner of the smallest box around the points. */
    @JvmStatic
    fun buildBoundingBox(vararg points: GeoPoint): Array<GeoPoint> = GeoRect.of(points.toList()).toArray()

    /** Without a rectangle there is no limit, so every point counts as inside. */
    @JvmStatic
    fun isPointInRect(point: GeoPoint?, rect: GeoRect?): Boolean = rect == null || rect.contains(point)

    /** The points the map zooms to for a section: its departure, stops and arrival, where known. */
    @JvmStatic
    fun getPointsForZoomInMap(section: ConSection): Array<GeoPoint> =
        (listOf(section.departure) + section.stops.stops + section.arrival).mapNotNull { it.location.geoPoint }.toTypedArray()

    /**
     * The corners of the section's points, widened so that they stay in the part of the map that
     * the given shares of its view (at its top, left, right and bottom, 0 to 1) don't cover.
     */
    @JvmStatic
    fun getPointsForZoomInMap(section: ConSection, top: Float, left: Float, right: Float, bottom: Float): Array<GeoPoint> {
        val points = getPointsForZoomInMap(section).takeIf { it.isNotEmpty() } ?: return emptyArray()
        val rect = GeoRect.of(points.toList())
        // What stays free of the view; at least a tenth of it shows the section.
        val height = (rect.upperLatitudeE6 - rect.lowerLatitudeE6) / (1 - top - bottom).coerceAtLeast(0.1F)
        val width = (rect.rightLongitudeE6 - rect.leftLongitudeE6) / (1 - left - right).coerceAtLeast(0.1F)
        return arrayOf(
            GeoPoint((rect.lowerLatitudeE6 - height * bottom).roundToInt(), (rect.leftLongitudeE6 - width * left).roundToInt()),
            GeoPoint((rect.upperLatitudeE6 + height * top).roundToInt(), (rect.rightLongitudeE6 + width * right).roundToInt()),
        )
    }

    /** Shows [connection] on the map with [section] in focus. */
    @JvmStatic
    fun followConSection(mapViewModel: MapViewModel, connection: Connection, section: ConSection) {
        mapViewModel.showConnection(connection, section, false, true, false)
    }

    /** Whether [point] lies inside the ring [polygon] (even-odd rule: a ray from it crosses the ring an odd number of times). */
    fun isPointInPolygon(point: GeoPoint, polygon: List<GeoPoint>): Boolean {
        var inside = false
        var j = polygon.lastIndex
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            if ((a.latitudeE6 > point.latitudeE6) != (b.latitudeE6 > point.latitudeE6) &&
                point.longitudeE6 < (b.longitudeE6 - a.longitudeE6).toDouble() * (point.latitudeE6 - a.latitudeE6) / (b.latitudeE6 - a.latitudeE6) + a.longitudeE6
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
