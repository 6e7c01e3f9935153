/*
 * Serializable service result under a fixed serial name; it holds the techMsgL strings, which
 * default to empty when absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_CheckInJourneyStore")
class JourneyStoreResult @JvmOverloads constructor(
    @SerialName(value = "techMsgL")
    val techMessages: List<String> = emptyList()
) : HciServiceResult()
