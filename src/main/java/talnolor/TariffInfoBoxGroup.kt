/*
 * Declares a serializable tariff info box group of messages, info boxes and an optional caption,
 * which default to empty or null.
 */
package talnolor

import de.talnolor.tariff.TariffInfoBox
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCITariffInfoBoxGroup")
class TariffInfoBoxGroup(
    val msgL: List<Message3> = emptyList(),
    val tariffInfoBoxL: List<TariffInfoBox> = emptyList(),
    val caption: String? = null
)
