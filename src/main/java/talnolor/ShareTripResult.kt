package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result for service ShareTrip
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ShareTrip")
class ShareTripResult(
    /**
     * Common data part of the service result
     */
    val common: CommonData? = null,
    /**
     * List of technical messages
     */
    val techMsgL: List<String> = emptyList(),
    val texts: List<HciText> = emptyList()
) : HciServiceResult()
