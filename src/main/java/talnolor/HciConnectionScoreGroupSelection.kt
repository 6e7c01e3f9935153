/*
 * Serializable holder of three optional fields, each null when absent from the input.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIConnectionScoreGroupSelection")
class HciConnectionScoreGroupSelection(
    val bitIdx: Int? = null,

    val icoX: Int? = null,

    val name: String? = null
)
