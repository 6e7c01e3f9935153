package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Indoor levels at a location.
 */
@Serializable
data class FloorInfo(val floors: List<Floor>)
