package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * A part of a floor; level repeats the floor's level so an area can be used on its own.
 */
@Serializable
data class Area(val id: String?, val number: Int, val name: String?, val coordSystems: List<CoordSystem>, val level: Int)
