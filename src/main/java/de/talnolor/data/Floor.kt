/*
 * One indoor level: its number, its name and the areas on it.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
data class Floor(val id: String?, val level: Int, val name: String?, val areas: List<Area>)
