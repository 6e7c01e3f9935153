/*
 * Serializable request carrying a channel id, a confirmation token and a user id; SerialName fixes
 * its serialized type name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelConfirm")
class SubscrChannelConfirmRequest(
    val channelId: String,
    val confirmationToken: String,
    val userId: String,
) : TalnolorRequest()
