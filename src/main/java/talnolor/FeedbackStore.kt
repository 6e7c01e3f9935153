/*
 * Serializable service result that carries technical messages, an empty list by default.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_FeedbackStore")
class FeedbackStore(
    val techMsgL: List<String> = emptyList()
) : HciServiceResult()
