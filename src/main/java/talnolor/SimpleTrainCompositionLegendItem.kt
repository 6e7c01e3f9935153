/*
 * Serializable legend entry under a fixed serial name; every field defaults to null, so keys that
 * are absent decode without error.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCISimpleTrainCompositionLegendItem")
class SimpleTrainCompositionLegendItem(
    val id: String? = null,
    val refersTo: String? = null,
    val text: String? = null,
)
