/*
 * Serializable pair of subGraphX and view nodes; neither has a default, so decoding needs both
 * keys.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISubGraphNode")
class HCISubGraphNode(
    @SerialName("subGraphX")
    val subGraphX: Int,
    @SerialName("viewNodes")
    val viewNodes: List<HCIViewNode>
)
