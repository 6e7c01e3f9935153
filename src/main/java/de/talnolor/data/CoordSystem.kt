package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Coordinate system of an area. type: 0 the server's own geo format, 1 planar, 2 WGS 84, -1 unknown.
 */
@Serializable
data class CoordSystem(
    val id: String?,
    val number: Int,
    val name: String?,
    val text: String?,
    val type: Int,
    val level: Int,
    val areaNumber: Int,
)
