/*
 * A serializable service result with a required user. The techMsgL key fills techMessages, which
 * is empty when the key is absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_UserStore")
class HciServiceResultUserStore(
    val user: User,
    @SerialName("techMsgL") val techMessages: List<String> = emptyList()
) : HciServiceResult()
