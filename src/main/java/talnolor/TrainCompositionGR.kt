/*
 * Serializable model whose group and code keys must be present when decoding, while the boolean
 * defaults to false.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCITrainCompositionGR")
internal class TrainCompositionGR(
    @SerialName("g") val group: String,
    @SerialName("tcgX") val compositionCode: Int,
    @SerialName("r") val reserved: Boolean = false
)
