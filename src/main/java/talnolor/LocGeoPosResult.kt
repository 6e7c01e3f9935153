/*
 * Serializable LocGeoPos service result with optional common data, a location list and technical
 * messages, all defaulting to empty or null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_LocGeoPos")
class LocGeoPosResult(
    val common: CommonData? = null,
    val locL: List<HciLocation> = emptyList(),
    val techMsgL: List<String> = emptyList(),
) : HciServiceResult()
