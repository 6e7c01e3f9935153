/*
 * Enum of location types under a fixed serial name. Each constant serializes to a string equal to
 * its own name, so kotlinx.serialization reads and writes these short strings.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("de.talnolor.hci.model.HCILocationType")
@Serializable
enum class LocationType {
    @SerialName("A") A,
    @SerialName("ALL") ALL,
    @SerialName("AP") AP,
    @SerialName("C") C,
    @SerialName("HL") HL,
    @SerialName("LM") LM,
    @SerialName("MCP") MCP,
    @SerialName("P") P,
    @SerialName("S") S,
    @SerialName("SA") SA,
    @SerialName("SAP") SAP,
    @SerialName("SP") SP,
    @SerialName("U") U
}
