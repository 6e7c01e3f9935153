/*
 * Serializable result of a subscription-create call: result info, optional details, technical
 * messages (default empty) and subscription id (default 0).
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrCreate")
class SubscrCreateResult(
    @JvmField
    val result: ResultInfo,
    @JvmField
    val details: SubscrDetails? = null,
    @JvmField
    val techMsgL: List<String> = emptyList(),
    @JvmField
    val subscrId: Int = 0
) : HciServiceResult()
