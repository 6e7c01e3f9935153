/*
 * Serializable pair of optional edge and graph identifiers, both null when missing from the input.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIGisEdge")
class HCIGisEdge(val edgeID: String? = null, val graphID: String? = null) {
}
