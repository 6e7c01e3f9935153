package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName, not the Kotlin class name, identifies this request when it is serialized.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelSendDetails")
class SubscrChannelSendDetails(
    val address: String,

    val channelType: ChannelType
) : TalnolorRequest() {
    companion object
}

/** Where the details of a subscription are sent: the kind of [SubscrChannelSendDetails.address]. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrChannelType")
enum class ChannelType { EMAIL, SMS }
