package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Environmental figures of a connection: the CO2 class (null if the server gave none) and the
 * emitted CO2 it rests on, negative if unknown.
 */
@Serializable
data class EcoInfo @JvmOverloads constructor(val co2Category: Int? = null, val co2: Double = -1.0)
