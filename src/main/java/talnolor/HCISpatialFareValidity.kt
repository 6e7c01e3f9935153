/*
 * Serializable model whose short wire keys map to readable property names; every field has a
 * default, so any key may be absent when decoding.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISpatialFareValidity")
class HCISpatialFareValidity(
    @SerialName("VL")
    val VL: List<Int> = emptyList(),
    @SerialName("DL")
    val dayLimit: Int? = null,
    @SerialName("DS")
    val dayStops: Int? = null,
    @SerialName("OL")
    val ovLines: Int? = null,
    @SerialName("OS")
    val ovStops: Int? = null,
    @SerialName("RI")
    val stopsLimit: Int? = null
)
