/*
 * A serializable message category with a numeric id and an optional name, which is null when
 * absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMessageCategory")
class HimMessageCategory(
    val id: Int,
    val name: String? = null
)
