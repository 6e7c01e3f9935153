/*
 * Serializable location filter with a fixed type, an optional n-gram part, and mode and value
 * fields that can be changed later; every part except the type defaults to null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCILocationFilter")
data class HciLocationFilter(
    val type: LocationFilterType,
    val ngramm: NgramFilter? = null,
    var mode: LocationFilterMode? = null,
    var value: String? = null
) {
    // Most filters carry no n-gram part.
    constructor(type: LocationFilterType, mode: LocationFilterMode?, value: String?) : this(type, null, mode, value)
}
