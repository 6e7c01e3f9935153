package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of HCIBlockedEdge.
 *
 * @property fromLoc Location at which the edge starts
 * @property toLoc Location at which the edge ends
 * @property blockOnlyIfInOutAllowed Restricts the blocking, false by default
 * @property isBidirectional Whether the edge is blocked in both directions, true by default
 */
@SerialName("de.talnolor.hci.model.HCIBlockedEdge")
@Serializable
data class BlockedEdge(
    val fromLoc: HciLocation,
    val toLoc: HciLocation,
    val blockOnlyIfInOutAllowed: Boolean = false,
    val isBidirectional: Boolean = true,
)
