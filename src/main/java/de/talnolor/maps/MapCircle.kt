package de.talnolor.maps

import de.talnolor.data.GeoPoint

/**
 * A circle on the map ([radius] meters around [center]): filled in [colorBg], its outline in
 * [colorFg] of [width] drawn in [style] (for a highlighted circle).
 */
class MapCircle(
    val center: GeoPoint,
    val radius: Float,
    val colorBg: Int,
    val colorFg: Int,
    val width: Float,
    val style: ShapeStyle = ShapeStyle.SOLID,
    val zIndex: Float = 0f,
    val highlight: Boolean = false
) : MapShape()
