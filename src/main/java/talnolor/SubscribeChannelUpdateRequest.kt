/*
 * A serializable request subscribing a user to channel updates, where channel defaults to null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelUpdate") class SubscribeChannelUpdateRequest(
    val userId: String,
    val channel: SubscrChannel? = null
) : TalnolorRequest()
