package de.talnolor.maps

import de.talnolor.data.GeoPoint

/** A line through the given points, drawn in [color] over [backgroundColor] (0: none). */
class MapLine(points: List<GeoPoint?>, val color: Int, val backgroundColor: Int) : MapShape() {
    /** The points that are known; a missing point is left out of the line. */
    val lineAsList: List<GeoPoint> = points.filterNotNull()

    var style: ShapeStyle = ShapeStyle.SOLID

    /** Drawing order; higher is drawn on top. */
    var zIndex: Float = 0f

    /** Its width in pixels; 0 draws it at the engine's own width. */
    var width: Float = 0f
}
