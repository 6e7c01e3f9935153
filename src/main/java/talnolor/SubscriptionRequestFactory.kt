/*
 * Builds HCI requests for push subscriptions and notification channels. Each request method maps
 * app-side models to wire types and wraps them in a single ServiceRequest with the default options
 * for createRequest. Companion helpers convert enums by matching their wire values, throwing
 * IllegalArgumentException on any unknown value, and render weekday selections as strings of
 * digits. buildAboResult instead fills a PushAboResult through PushAboLoader and builds an
 * AboBoardingResult from it and the abo's time settings.
 */
package talnolor

import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.WeekdayCountSource as WeekdayPushAbo
import de.talnolor.hci.handler.options.HciOptionHandler
import de.talnolor.utils.HciInterfaceAuthentication
import de.talnolor.utils.HciInterfaceClient
import de.talnolor.utils.HciInterfaceConfiguration
import java.util.ArrayList
import java.util.Locale
import talnolor.ConnectionPushAboDetails as PushAboWithParams
import talnolor.HciBaseClient.Companion.createDefaultOptions as defaultConfig
import talnolor.ChannelOptionType as OptionType
import talnolor.SubscribeChannelUpdateRequest as ChannelUpdateRequest

/**
 * Creates HCI requests for push subscriptions and notification channels
 *
 * @param version version of extension
 * @param language client language
 * @param authentication authentication scheme for the HCI
 * @param configuration HCI configuration for the client
 * @param client client information for the server
 * @param optionsHandlers handlers for extension tags, mapped to the tag string
 */
class SubscriptionRequestFactory(
    version: String,
    language: String?,
    authentication: HciInterfaceAuthentication?,
    configuration: HciInterfaceConfiguration?,
    client: HciInterfaceClient?,
    val optionsHandlers: Map<String, HciOptionHandler<*>>,
): HciBaseClient(
    version,
    language,
    authentication,
    configuration,
    client
) {
    val converter = TicketResultUtils()
    val resultHandler = SubscrResultHandler()

    companion object {

        // Matches each type's enum name against SubscriptionType.value and keeps the input order.
        // An empty list gives an empty ArrayList, and the first unmatched name throws.
        fun toChannelTypes(types: List<NotificationChannel.Type>): ArrayList<SubscriptionType> {
            return types.map { type ->
                val wireValue = type.name
                SubscriptionType.values().find { it.value == wireValue } ?: throw IllegalArgumentException("Illegal value: $wireValue")
            }.toCollection(arrayListOf())
        }

        // Produces one digit per day from the abo start to the end of the timetable bitfield. A
        // day is 1 only when the bitfield has '1' there and its weekday is selected. A missing
        // bitfield, timetable begin or selection throws IllegalArgumentException, and the cast
        // throws if the abo is not a PushAbo. Example: timetable begin at day 10, abo start at day
        // 12 and a 7-character bitfield give offset 2, indices 2 to 6 and a 5-digit result. An
        // offset at or past the bitfield length gives an empty string.
        fun bitfieldFromAbo(abo: WeekdayPushAbo): String {
            val uicAPI = abo.selectableWeekdaysBitfield ?: throw IllegalArgumentException("Bitfield not available")
            val timetableStart = abo.timetableBegin ?: throw IllegalArgumentException("TimetableBegin not available")
            val selectedDays = (abo as PushAbo).selectedWeekdays ?: throw IllegalArgumentException("SelectedWeekdays not available")
            val start = abo.getAboStartDate() ?: TalnolorDateTime(0)
            // Offset in days from the timetable begin to the abo start; a missing start date falls
            // back to TalnolorDateTime(0), giving a negative offset, taken as 0, and thus a bitfield
            // covering the whole timetable.
            val startOffset = (start.daysSinceEpochBase - timetableStart.daysSinceEpochBase).coerceAtLeast(0)
            // one flag per day from the abo start to the end of the timetable bitfield
            val bitfield = (startOffset until uicAPI.length).map {
                // The weekday slot is the absolute day count modulo 7, so selectedDays needs at
                // least 7 entries. For example, day 10 plus index 2 reads slot 5.
                val bitAPIIndex = (timetableStart.daysSinceEpochBase + it) % 7
                uicAPI[it] == '1' && selectedDays[bitAPIIndex]
            }.toBooleanArray()
            return weekdaysToBitfield(bitfield)
        }

        // A departure-without-realtime value of -1 becomes null in NotifyParams, while any other
        // value, such as 5, is passed unchanged.
        fun toNotifyParams(abo: PushAbo) =
            NotifyParams(
                abo.notifyInitialDelay,
                abo.notifyLeadTime,
                abo.notifyDepartureWithoutRTMin.takeIf { it != -1 })

        // Flags are uppercased with the root locale before matching; a null flag list yields an
        // empty list, an unknown flag throws.
        fun toMonitorFlags(abo: PushAbo) =
            abo.monitorFlags?.map { rawValue ->
                val upperCaseRaw = rawValue.uppercase(Locale.ROOT)
                MonitorFlag.values().find { it.value == upperCaseRaw }
                    ?: throw IllegalArgumentException("Illegal value: $upperCaseRaw")
            } ?: emptyList()

        // Example: [true, false, true] gives "101", and an empty array gives an empty string.
        fun weekdaysToBitfield(bitfield: BooleanArray) =
            bitfield.joinToString("", transform = BooleanToDigit)
    }

    object BooleanToDigit: (Boolean) -> String {
        override fun invoke(value: Boolean): String {
            return if (value) "1" else "0"
        }
    }

    /**
     * The time parameters depend on whether the abo repeats. A repeating abo uses
     * TalnolorDateTime(0) as its start, no end and the selected weekdays as bitfield. A one-off
     * abo uses its connection date as both start and end with no bitfield, and throws if that date
     * is null. Locations, stops, flags and item labels come from loading the abo's request
     * parameters.
     */
    fun buildAboResult(
        abo: IntervalPushAbo,
        importance: List<MonitorFlag>?
    ): AboBoardingResult {
        val timeParams = when (abo.isRepetitionSet) {
            true -> {
                AboTimeParams(
                    HciUtils.formatDate(TalnolorDateTime(0)),
                    null,
                    weekdaysToBitfield(abo.selectedWeekdays))
            }
            false -> {
                val date = abo.reqParams.date
                    ?: throw IllegalArgumentException("connection date must not be null")
                AboTimeParams(
                    HciUtils.formatDate(date),
                    HciUtils.formatDate(date),
                    null
                )
            }
        }

        // Stays null when the abo has no pause limit.
        timeParams.pauseLimit =
            abo.pauseLimit?.formatDateTime(false)
        // The result starts empty and load fills it in place. Its first location and stop are read
        // afterwards, so a load that adds none makes the indexing throw.
        val result = PushAboResult(emptyList(), emptyList())
        val aboLoader =
            PushAboLoader(client, optionsHandlers, null)
        aboLoader.load(result, abo.reqParams)
        val intervalInMinutes =
            abo.intervalEnd.differenceInMinutes(abo.intervalBegin).toInt()
        return AboBoardingResult(
            result.locations[0],
            result.stops[0],
            timeParams,
            intervalInMinutes,
            HciUtils.formatTime(abo.intervalBegin, true),
            result.flags,
            importance,
            result.items.map { it.label }
        )
    }

    /**
     * The id is parsed with toInt, so a non-numeric id throws NumberFormatException before any
     * request is built.
     */
    fun deleteSubscription(userId: String, id: String) =
        createRequest(
            listOf(
                ServiceRequest(
                    SubscriptionDeleteParams(
                        id.toInt(),
                        userId
                    ),
                    GeoRequestType.SUBSCR_DELETE,
                    defaultConfig()
                )
            )
        )

    /** The user update that pauses all pushes of [userId] (its push user off) or resumes them. */
    fun createUserUpdateRequest(userId: String, user: PushUser) =
        createRequest(listOf(ServiceRequest(SubscrUserUpdateRequest(userId, user.isEnabled), GeoRequestType.SUBSCR_USER_UPDATE, defaultConfig())))

    /**
     * Always registers the channel as ANDROID. A given customer type becomes the channel's only
     * option; otherwise the request's options are left as ChannelCreateRequest set them.
     */
    fun createChannel(
        userId: String,
        deviceName: String?,
        supportedSubscriptions: ArrayList<NotificationChannel.Type>,
        deviceId: String?,
        customerType: String?
    ): HciRequest {
        val platformType = ClientPlatform.ANDROID
        val subscriptionTypes = toChannelTypes(supportedSubscriptions)
        val request = ChannelCreateRequest(
            platformType,
            userId,
            subscriptionTypes,
            deviceName,
            deviceId
        )
        customerType?.let {
            request.options = listOf(
                SubscrChannelOption(
                    OptionType.CUSTOMER_TYPE,
                    it
                )
            )
        }

        return createRequest(
            listOf(
                ServiceRequest(
                    request,
                    GeoRequestType.SUBSCR_CHANNEL_CREATE,
                    defaultConfig(),
                    "0"
                )
            )
        )
    }

    fun deleteChannel(userId: String, channelId: String) =
        createRequest(
            listOf(
                ServiceRequest(
                    ChannelDeleteRequest(
                        channelId,
                        userId
                    ),
                    GeoRequestType.SUBSCR_CHANNEL_DELETE,
                    defaultConfig(),
                    "0"
                )
            )
        )

    /**
     * Sends a full snapshot of the channel. Every option key and the platform go through their
     * mappers and are matched against the wire enums, and any value without a match throws
     * IllegalArgumentException before a request is built.
     */
    fun updateChannel(userId: String, channel: NotificationChannel): HciRequest {
        val id = channel.id
        val options = channel.channelOptions.map {
            val wireValue = ChannelOptionMapper.toWire(it.key)
            val value =
                OptionType.values().find { opt -> opt.value == wireValue }
                    ?: throw IllegalArgumentException("Illegal value: $wireValue")
            SubscrChannelOption(
                value,
                it.value
            )
        }
        val supportedSubscriptions = channel.supportedSubscriptionTypes
        val subscriptionTypes = toChannelTypes(supportedSubscriptions)
        val active = channel.isActive
        val description = channel.description
        val shortDescription = channel.shortDescription
        val name = channel.name
        val platform = ChannelPlatformMapper.toWire(channel.platform)
        val platformType = ClientPlatform.values().find { it.value == platform }
            ?: throw IllegalArgumentException("Illegal value: $platform")

        val channelData = SubscrChannel(
            id,
            options,
            subscriptionTypes,
            active,
            description,
            shortDescription,
            name,
            platformType
        )

        return createRequest(
            listOf(
                ServiceRequest(
                    ChannelUpdateRequest(
                        userId,
                        channelData
                    ),
                    GeoRequestType.SUBSCR_CHANNEL_UPDATE,
                    defaultConfig(),
                    "0"
                )
            )
        )
    }

    /**
     * True only for a ConnectionPushAboDetails whose request parameters pass HciUtils.hasOption
     * with the handler registered under "baim". If no handler is registered under that key, null
     * is passed instead.
     */
    fun isBaimAbo(abo: PushAbo) =
        abo is PushAboWithParams &&
                HciUtils.hasOption(
                    abo.reqParams,
                    optionsHandlers["baim"]
                )
}
