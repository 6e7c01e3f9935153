/*
 * Serializable model of a tree of journey groups, read with the serial names given. Each group
 * holds its items, nested child groups and messages. Any missing key falls back to an empty list
 * or null; type defaults to ROOT.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIJourneyGroup")
class JourneyGroup(
    @SerialName("grpItemL")
    val groupItems: List<JourneyGroupItem> = emptyList(),
    @SerialName("grpL")
    val groups: List<JourneyGroup> = emptyList(),
    @SerialName("msgL")
    val messages: List<Message3> = emptyList(),
    @SerialName("icoX")
    val icon: Int? = null,
    val name: String? = null,
    val type: JourneyGroupType = JourneyGroupType.ROOT
)
