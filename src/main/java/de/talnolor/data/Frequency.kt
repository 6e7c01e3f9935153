package de.talnolor.data

import kotlinx.serialization.Serializable

/** How often a line runs: the shortest and the longest minutes between two of its runs. */
@Serializable
class Frequency(@JvmField val minCycle: Int, @JvmField val maxCycle: Int)
