/*
 * Serializable name–value pair encoded with short keys n and v; value may be absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCINamedValue")
class HCINamedValue(
    @SerialName(value = "n") val name: String,
    @SerialName(value = "v") val value: String? = null,
)
