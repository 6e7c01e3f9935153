package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The HCI model of push subscriptions ("Subscr*" service requests and their parts) as the
// subscription code sends and reads it.

/** The days a subscription watches: from its begin date to its end date, on the weekdays of the mask ("1111100"). */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceDays")
class ServiceDays(
    @SerialName("beginDate") @JvmField val startDate: String,
    var endDate: String? = null,
    var weekdays: String? = null,
    @SerialName("beginTime") var beginTime: String? = null,
    var endTime: String? = null,
    // one flag per day from the begin date on, as the server answers them
    @SerialName("sDaysB") @JvmField val dayBits: String? = null,
)

/** When the server notifies: minutes after the start, minutes ahead of departure, and for departures without real-time data. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrNotifySettings")
class NotifyParams(
    @JvmField val initialDelay: Int? = null,
    @JvmField val leadTime: Int? = null,
    @JvmField val departureWithoutRtMin: Int? = null,
)

/** What a subscription reports; the abo keeps them as their wire values ("AF,DV"). */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrMonitorFlag")
enum class MonitorFlag(val value: String) {
    AF("AF"), AM("AM"), AR("AR"), DF("DF"), DM("DM"), DV("DV"), EF("EF"), FTF("FTF"), OF("OF"), PF("PF"), PM("PM"), RC("RC"), SAP("SAP"), TF("TF"),
}

/** Status of a subscription at the server. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrStatus")
enum class SubscrStatus { ACTIVE, SNOOZED_TODAY, MONITORING, NOT_MATCHING, DEACTIVATED_BY_USER, EXPIRED, END_OF_MONITORING, INVALID }

/** A connection subscription: the trip by its reconstruction context on its service days. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrCon")
class SubscrConnection(
    val serviceDays: ServiceDays,
    val ctxRecon: String,
    val notifySettings: NotifyParams? = null,
    val monitorFlags: List<MonitorFlag> = emptyList(),
    // the app's own request of the trip, as it was stored ("data")
    @SerialName("data") val serializedParams: String? = null,
)

/** A journey subscription: one run (by its jid) between two of its stops. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrJny")
class SubscrJourney(
    val serviceDays: ServiceDays,
    val jid: String,
    val arrLoc: HciLocation? = null,
    val depLoc: HciLocation? = null,
    val notifySettings: NotifyParams? = null,
    val monitorFlags: List<MonitorFlag> = emptyList(),
    val arrTime: String? = null,
    val depTime: String? = null,
)

/** A region subscription: the messages of a region, or of the products that the filters name. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrRegion")
class AreaMonitorFilter(
    val levels: List<MonitorFlag> = emptyList(),
    val regionId: Int? = null,
    val posProfile: List<JourneyFilter> = emptyList(),
    val filter: ServiceDays? = null,
)

/** The period of an interval subscription. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrPeriod")
class AboTimeParams(val startDate: String, val endDate: String?, val weekdays: String?) {
    var pauseLimit: String? = null
}

/** An interval subscription: every connection from one place to another in a daily time window. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrIntvl")
class AboBoardingResult(
    val depLoc: HciLocation,
    val arrLoc: HciLocation,
    val period: AboTimeParams,
    val interval: Int,
    val time: String,
    val jnyFltrL: List<JourneyFilter> = emptyList(),
    val monitorFlags: List<MonitorFlag>? = null,
    val viaLocL: List<String> = emptyList(),
    val notifySettings: NotifyParams? = null,
)

/** A channel of a push user (the device's registration), or a reference to one by its id. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrChannel")
class SubscrChannel(
    val channelId: String,
    val options: List<SubscrChannelOption> = emptyList(),
    val subscrTypes: List<SubscriptionType> = emptyList(),
    val active: Boolean? = null,
    val descr: String? = null,
    val shortDescr: String? = null,
    val name: String? = null,
    val platform: ClientPlatform? = null,
)

/** The kinds of subscription a channel takes. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrType")
enum class SubscriptionType(val value: String) { CON("CON"), INTVL("INTVL"), JNY("JNY"), REGION("REGION"), RSS("RSS") }

@Serializable
@SerialName("de.talnolor.hci.model.HCIClientPlatform")
enum class ClientPlatform(val value: String) { ANDROID("ANDROID"), IOS("IOS") }

/** The state of one subscription as the server keeps it. */
@Serializable
@SerialName("de.talnolor.hci.model.HCISubscrDetails")
class SubscrDetails(
    val subscrId: Int,
    val status: SubscrStatus? = null,
    @SerialName("conSubscr") val connection: SubscrConnection? = null,
    @SerialName("intvlSubscr") val interval: AboBoardingResult? = null,
    @SerialName("jnySubscr") val journey: SubscrJourney? = null,
    @SerialName("regionSubscr") val region: AreaMonitorFilter? = null,
    val channels: List<SubscrChannel> = emptyList(),
    @SerialName("baim") val baimEnabled: Boolean = false,
    // the channel that this device's details request named
    val channelEntry: SubscrChannel? = null,
)

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrCreate")
class SubscrCreateParams(
    @SerialName("channels") val channelEdgeList: List<SubscrChannel> = emptyList(),
    @SerialName("intvlSubscr") val dayInterval: AboBoardingResult? = null,
    @SerialName("conSubscr") val connectionFilter: SubscrConnection? = null,
    @SerialName("jnySubscr") val stationFilter: SubscrJourney? = null,
    @SerialName("regionSubscr") val timeFilter: AreaMonitorFilter? = null,
    val monitoring: Int? = null,
    val userId: String,
    @SerialName("rssSubscr") val rssFilter: RssSubscription? = null,
) : TalnolorRequest() {
    // Barrier-free ("baim") monitoring of the trip
    @SerialName("baim")
    var installation: Boolean = false
}

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrUpdate")
class SubscrUpdateParams(
    val subscrId: Int,
    val userId: String,
    @SerialName("channels") val channelEdgeList: List<SubscrChannel> = emptyList(),
    @SerialName("intvlSubscr") val dayInterval: AboBoardingResult? = null,
    @SerialName("conSubscr") val connectionFilter: SubscrConnection? = null,
    @SerialName("jnySubscr") val stationFilter: SubscrJourney? = null,
    @SerialName("regionSubscr") val timeFilter: AreaMonitorFilter? = null,
    val monitoring: Int? = null,
    val status: SubscrStatus? = null,
) : TalnolorRequest() {
    @SerialName("baim")
    var installation: Boolean = false
}

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrDelete")
class SubscriptionDeleteParams(val subscrId: Int, val userId: String) : TalnolorRequest()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrDelete")
class SubscrDeleteResult(val result: ResultInfo) : HciServiceResult()

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SubscrChannelCreate")
class ChannelCreateRequest(
    val platform: ClientPlatform,
    val userId: String,
    val subscrTypes: List<SubscriptionType>,
    val name: String? = null,
    val deviceId: String? = null,
) : TalnolorRequest() {
    var options: List<SubscrChannelOption> = emptyList()
}
