package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Road traffic reports along a section (jams, closures), with the places they concern so that the
 * map can show them.
 */
@Serializable
data class TrafficInformation(
    val locations: List<Location> = emptyList(),
    val messages: List<Message2> = emptyList(),
    /** The stretches of road that the reports concern. */
    val lines: List<RouteGeometryPart> = emptyList(),
)
