/*
 * Serializable region record pairing a category with a numeric external id and a name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIRegion")
class HCIRegion(
    val cat: HciCategory,
    val extId: Int,
    val name: String
)
