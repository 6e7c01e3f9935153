package de.talnolor.data

import kotlinx.serialization.Serializable

/** The course of a journey or section on the map, in parts (e.g. one per product). */
@Serializable
data class RouteGeometry(val parts: List<RouteGeometryPart> = emptyList())

/** A stretch of a course: its points, the locations on it (the first is where it starts) and how it is drawn. */
@Serializable
data class RouteGeometryPart(
    val points: List<GeoPoint> = emptyList(),
    val locations: List<Location>? = null,
    val attributes: RouteGeometryAttributes? = null
)

/** Colour (null: the product's), drawing order and the product icon of a course part. */
@Serializable
data class RouteGeometryAttributes(
    val productIcon: StyledProductIcon? = null,
    val color: Int? = null,
    val zIndex: Float = 0f
)
