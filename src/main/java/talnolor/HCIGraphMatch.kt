/*
 * Serializable match result: a position read from the matchPt key, an integer distance, and an
 * optional section stop list.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIGraphMatch")
class HCIGraphMatch(
    @SerialName("matchPt") val matchPoint: Position,
    val dist: Int,
    val affPolyGrp: SectionStopList? = null
) {
}
