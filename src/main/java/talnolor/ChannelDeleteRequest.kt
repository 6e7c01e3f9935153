/*
 * Serializable request naming a channel and a user, sent under a fixed polymorphic serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelDelete")
class ChannelDeleteRequest(val channelId: String, val userId: String) : TalnolorRequest()
