package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The HCI model of what the subscription code asks besides create / update / delete: a user's
// subscriptions (search, details), a user's channels (user details) and the user update that
// pauses or resumes all of a user's pushes.

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrSearch")
class SubscriptionSearchRequest(val userId: String) : TalnolorRequest()

/** A user's subscriptions by kind, each with its id and status. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrSearch")
class SubscriptionIdsResult(
    @SerialName("result") val resultInfo: ResultInfo,
    @SerialName("conSubscrL") val connectionSubscriptions: List<SubscrDetails> = emptyList(),
    @SerialName("intvlSubscrL") val intervalSubscriptions: List<SubscrDetails> = emptyList(),
    @SerialName("rssSubscrL") val rssSubscriptions: List<SubscrDetails> = emptyList(),
    @SerialName("jnySubscrL") val journeySubscriptions: List<SubscrDetails> = emptyList(),
    @SerialName("regionSubscrL") val regionSubscriptions: List<SubscrDetails> = emptyList(),
) : HciServiceResult()

/** The details of one subscription; the channel is the one of this device's push user. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrDetails")
class SubscriptionDetailsRequest(val subscrId: Int, val userId: String, val channelId: String) : TalnolorRequest()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrDetails")
class ConnectionResult(@SerialName("result") val resultInfo: ResultInfo, @SerialName("details") val subscription: SubscrDetails? = null) : HciServiceResult()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserDetails")
class UserDetailsRequest(val userId: String) : TalnolorRequest()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrUserDetails")
class ChannelListResult(@SerialName("result") val resultInfo: ResultInfo, @SerialName("details") val channelList: SubscrUser? = null) : HciServiceResult()

/** A push user at the server: its channels, and whether it gets pushes at all (false: all paused). */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrUser")
class SubscrUser(val userId: String, val channels: List<SubscrChannel> = emptyList(), val active: Boolean = true)

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUserUpdate")
class SubscrUserUpdateRequest(val userId: String, val active: Boolean) : TalnolorRequest()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate")
class UserUpdateResult(@SerialName("result") val resultStatus: ResultInfo) : HciServiceResult()

/** A channel that a subscription sends to, with the subscription's id. */
class ChannelEntry(val channelId: String, val subscriptionId: String)
