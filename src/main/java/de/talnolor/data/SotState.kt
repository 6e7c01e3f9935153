package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Where a search on the trip starts from: in the train, at a stop already passed or at the stop
 * where the user changes; with the names that the instruction to the user shows.
 */
@Serializable
data class SotState(
    val mode: TalnolorDataTypes.SotMode,
    val trainName: String? = null,
    val changeStopName: String? = null,
    val changeStopAltName: String? = null,
)
