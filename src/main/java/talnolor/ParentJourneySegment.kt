/*
 * Serializable parallel-journey-segment model that maps wire keys fLocX and tLocX to fromLocX and
 * toLocX. Every field is optional, and type defaults to UNDEF.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIParallelJourneySegment")
class ParentJourneySegment(
    @SerialName("fLocX")
    val fromLocX: Int? = null,
    val jid: String? = null,
    @SerialName("tLocX")
    val toLocX: Int? = null,
    val type: JourneySegmentType = JourneySegmentType.UNDEF,
)
