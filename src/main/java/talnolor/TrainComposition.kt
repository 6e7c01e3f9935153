package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of HCITrainCompositionCT.
 *
 * @property category - category code
 * @property index - train composition index
 * @property parts - train composition parts
 * @property label - train composition label
 * @property note - train composition note
 */
@SerialName("de.talnolor.hci.model.HCITrainCompositionCT")
@Serializable
data class TrainComposition(
    @SerialName("i") val category: String,
    @SerialName("l") val index: Int,
    @SerialName("A") val parts: List<TrainCompositionPart> = emptyList(),
    @SerialName("s") val label: String? = null,
    @SerialName("t") val note: String? = null,
)
