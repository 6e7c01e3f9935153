/*
 * Serializable result of a subscription update: a result info, the user id, optional subscription
 * details, technical messages and a subscription id that defaults to 0.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrUpdate")
public class SubscrUpdateResult(
    @JvmField public val result: ResultInfo,
    public val userId: String,
    public val details: SubscrDetails? = null,
    public val techMsgL: List<String> = emptyList(),
    @JvmField public val subscrId: Int = 0,
) : HciServiceResult()
