/*
 * Serializable check-in trip store result holding technical messages, empty by default.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_CheckInTripStore")
class HciCheckInTripStoreResult(
    val techMsgL: List<String> = listOf()
) : HciServiceResult()
