/*
 * A serializable service result carrying optional common data, technical messages and texts, each
 * defaulting to empty.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ShareLocation")
class ShareLocationResult(val common: CommonData? = null, @SerialName("techMsgL") val techMsgs: List<String> = emptyList(), @SerialName("texts") val texts: List<HciText> = emptyList()): HciServiceResult()
