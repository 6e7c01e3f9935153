/*
 * Serializable train composition read under one- or two-letter keys. Only code is required, while
 * the lists, counts and flag default to empty, zero or false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCITrainCompositionG")
data class TrainComposition2(
    @SerialName("i") val code: String,
    @SerialName("C") val coaches: List<TrainCoach> = listOf(),
    @SerialName("T") val wagons: List<TrainWagon> = listOf(),
    @SerialName("fc") val length: Int = 0,
    @SerialName("lc") val speed: Int = 0,
    @SerialName("r") val reversed: Boolean = false,
)
