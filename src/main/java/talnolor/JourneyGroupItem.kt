/*
 * A serializable journey group entry whose short JSON keys map to named properties; every field
 * may be omitted and then falls back to empty or null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyGroupItem")
class JourneyGroupItem(
    @SerialName("msgL") val messages: List<Message3> = emptyList(),
    @SerialName("icoX") val icon: Int? = null,
    @SerialName("jnyRef") val journeyRef: Int? = null,
)
