package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * How often a line runs: the shortest and the longest minutes between two of its runs, and the
 * runs of other lines that take the same way meanwhile (none where the server names none).
 */
@Serializable
class Frequency(@JvmField val minCycle: Int, @JvmField val maxCycle: Int, @JvmField val journeys: List<Journey> = emptyList())
