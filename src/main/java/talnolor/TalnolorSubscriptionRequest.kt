/*
 * Builds and sends requests to the subscription server for push alarms, and turns its answers into
 * app objects. Each fetcher reads the push user id and builds a batch with the request factory. It
 * sends the batch through HciTransport and checks the result before reading typed answers. The
 * details fetcher makes one PushAbo per subscription answer, choosing the kind by the first
 * non-null part in the order connection, interval, journey, region. A second pass over the same
 * answers collects channel entries. The companion runs RequestTasks on the IO dispatcher, calling
 * onFailure before rethrowing, and offers register, re-register-with-toast and delete helpers.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Location
import de.talnolor.data.RegionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import talnolor.PushAbo.PushAboStatus
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils
import kotlinx.coroutines.withContext
import android.util.Log
import java.io.IOException

/**
 * Has no state of its own; it groups the fetchers, the task interface and the companion helpers,
 * and the companion's INSTANCE is one instance of it.
 */
internal class TalnolorSubscriptionRequest {
    /** Fetcher that gets the channel list from the user's details. Returns a list of [PushChannel]. */
    internal class ChannelsFetcher(
        private val factory: SubscriptionRequestFactory,
        private val client: HciTransport,
        private val context: Context
    ) : Fetcher<List<PushChannel>> {
        /**
         * Sends a one-request batch of type SUBSCR_USER_DETAILS and reads the answer only after
         * the non-empty and no-error checks pass. An answer of another type throws
         * PushRequestException with code -2, and a non-OK result code throws the mapped error, so
         * a returned list always comes from an OK ChannelListResult.
         */
        override suspend fun run(): List<PushChannel> {
            val instance = PushRegistrationHandler.getInstance()
            val userId = instance.getUserId(context)
            val userDetailsRequest = UserDetailsRequest(userId)
            val request = factory.createRequest(
                listOf(
                    ServiceRequest(
                        userDetailsRequest,
                        GeoRequestType.SUBSCR_USER_DETAILS,
                        HciBaseClient.createDefaultOptions(),
                        "0"
                    )
                )
            )
            val result = client.execute(request)
            TicketResultUtils.checkNotEmpty(result)
            TicketResultUtils.checkNoErrors(result)
            val channels = mutableListOf<PushChannel>()
            // The batch held exactly one service request, so its answer is the one at index 0.
            val detailsResponse = result.serviceResults[0].result
            if (detailsResponse !is ChannelListResult) {
                throw PushRequestException(-2, "Invalid result")
            }
            val resultInfo = detailsResponse.resultInfo
            if (resultInfo.resultCode != ResultCode.OK) {
                TicketResultUtils.throwMappedError(resultInfo, "Result error")
            }
            // A null channel list or null channels gives an empty list, not an error; each channel
            // is converted through TicketResultUtils.toTicketResult.
            detailsResponse.channelList?.channels?.forEach { channel ->
                channels.add(TicketResultUtils.toTicketResult(channel))
            }
            return channels
        }

        override fun onCancel() {}
    }
    /** Fetcher that only gets the ids of all subscriptions that are registered for this user. Returns a list of Strings. */
    internal class SubscriptionIdsFetcher(
        private val factory: SubscriptionRequestFactory,
        private val client: HciTransport,
        private val context: Context
    ) : Fetcher<List<String>> {
        /**
         * Follows the same pattern as ChannelsFetcher.run, with one SUBSCR_SEARCH request whose
         * answer must be an OK SubscriptionIdsResult.
         */
        override suspend fun run(): List<String> {
            val instance = PushRegistrationHandler.getInstance()
            val userId = instance.getUserId(context)
            val subscrSearchRequest = SubscriptionSearchRequest(userId)
            val request = factory.createRequest(
                listOf(
                    ServiceRequest(
                        subscrSearchRequest,
                        GeoRequestType.SUBSCR_SEARCH,
                        HciBaseClient.createDefaultOptions(),
                        "0"
                    )
                )
            )
            val result = client.execute(request)
            TicketResultUtils.checkNotEmpty(result)
            TicketResultUtils.checkNoErrors(result)
            val aboIds = mutableListOf<String>()
            val searchResult =
                result.serviceResults[0].result
            if (searchResult !is SubscriptionIdsResult) {
                throw PushRequestException(-2, "Invalid result")
            }
            val resultInfo = searchResult.resultInfo
            if (resultInfo.resultCode != ResultCode.OK) {
                TicketResultUtils.throwMappedError(resultInfo, "Result error")
            }
            // Ids are appended kind by kind in the fixed order connection, interval, rss, journey,
            // region, with no de-duplication; for example, connection ids 11 and 12 plus region id
            // 40 give ["11", "12", "40"].
            aboIds.addAll(searchResult.connectionSubscriptions.map { it.subscrId.toString() })
            aboIds.addAll(searchResult.intervalSubscriptions.map { it.subscrId.toString() })
            aboIds.addAll(searchResult.rssSubscriptions.map { it.subscrId.toString() })
            aboIds.addAll(searchResult.journeySubscriptions.map { it.subscrId.toString() })
            aboIds.addAll(searchResult.regionSubscriptions.map { it.subscrId.toString() })
            return aboIds
        }

        override fun onCancel() {}
    }

    /** Fetches the details of the given abos. */
    internal class SubscriptionDetailsFetcher(
        private val userId: String,
        private val context: Context,
        private val aboIds: List<String>
    ) : Fetcher<ResultHolder> {
        /**
         * Needs a stored push user for userId; without one it throws PushRequestException with
         * code -4 and the localized not-set-up text, before any request is built.
         */
        override suspend fun run(): ResultHolder {
            val instance = PushUserRepository
            val pushUser = instance.getUser(userId)
            if (pushUser == null) {
                throw PushRequestException(
                    -4,
                    context.resources.getString(R.string.haf_error_push_not_set_up)
                )
            }
            // Unlike the other two fetchers, this one builds its own factory and transport from
            // the context instead of receiving them.
            val factory = HciConfigs.createSubscriptionFactory(context)
            val id = pushUser.getId()
            // The batch starts with one search request, followed by one SUBSCR_DETAILS request per
            // given id. Only answers that are ConnectionResult are read below; answers of any
            // other type are skipped by both passes.
            val requests = mutableListOf(
                ServiceRequest(
                    SubscriptionSearchRequest(userId),
                    GeoRequestType.SUBSCR_SEARCH,
                    HciBaseClient.createDefaultOptions()
                )
            )
            // Each id goes through String.toInt, so an id that isn't a decimal int throws
            // NumberFormatException before anything is sent.
            aboIds.forEach { s ->
                val subscriptionDetailsRequest = SubscriptionDetailsRequest(s.toInt(), userId, id)
                val r = ServiceRequest(
                    subscriptionDetailsRequest,
                    GeoRequestType.SUBSCR_DETAILS,
                    HciBaseClient.createDefaultOptions()
                )
                requests.add(r)
            }
            val request = factory.createRequest(requests)
            val client = HciTransport(context)
            val result = client.execute(request)
            TicketResultUtils.checkNotEmpty(result)
            TicketResultUtils.checkNoErrors(result)
            val pushAbos = mutableListOf<PushAbo>()
            val responses = result.serviceResults

            // A non-OK result code on any ConnectionResult throws and ends the whole fetch, so
            // abos already built from earlier answers are discarded.
            responses.forEach { response ->
                var pushAbo: PushAbo?  = null
                val detailsResponse = response.result
                if (detailsResponse is ConnectionResult) {
                    val resultInfo = detailsResponse.resultInfo
                    if (resultInfo.resultCode != ResultCode.OK) {
                        TicketResultUtils.throwMappedError(resultInfo, "Result error")
                    }
                    val subscriptionData = detailsResponse.subscription
                    if (subscriptionData != null) {
                        val legData = subscriptionData.connection
                        val intervalData = subscriptionData.interval
                        val journeyData = subscriptionData.journey
                        val regionData = subscriptionData.region
                        if (legData != null) {
                            // The stored parameters must deserialize to a ConnectionRequest; a
                            // null from deserializeAs throws NullPointerException here.
                            val connectionInfo = Request.deserializeAs(ConnectionRequest::class.java, legData.serializedParams)!!
                            // ConnectionPushAbo is created with a placeholder connection
                            val connection = SampleData.sampleJourney
                            pushAbo = ConnectionPushAbo(connection, connectionInfo).apply {
                                // Weekdays come from the service days through buildWeekdayFlags,
                                // and the monitor flag names are joined into one value before
                                // being added.
                                selectedWeekdays = TicketResultUtils.buildWeekdayFlags(legData.serviceDays)
                                addMonitorFlags(TicketResultUtils.joinNames(legData.monitorFlags))
                                legData.notifySettings?.let {
                                    TicketResultUtils.applyNotifySettings(this, it)
                                }
                            }
                        }
                        else if (intervalData != null) {
                            val locationConverter = LocationConverter
                            val src = locationConverter.createLocation(
                                null,
                                intervalData.depLoc
                            )
                            val dest = locationConverter.createLocation(
                                null,
                                intervalData.arrLoc
                            )
                            // The via array always has getMaxViaCount slots. With a maximum of 3,
                            // two vias give [v0, v1, null], and five vias keep only the first
                            // three.
                            val intermediate = arrayOfNulls<Location>(MainConfig.instance.getMaxViaCount())
                            for (i in 0 until MainConfig.instance.getMaxViaCount()) {
                                if (i < intervalData.viaLocL.size) {
                                    intermediate[i] = Location(intervalData.viaLocL[i])
                                }
                            }

                            val headerStart = intervalData.period.startDate

                            // The departure time combines the period start date with the time of
                            // day.
                            val time = HciUtils.parseDateTime(headerStart, intervalData.time)
                            // The ConnectionRequest gets the interval length as its duration and
                            // one AboMessage per journey filter, with type and mode turned into
                            // strings. It is then wrapped in an IntervalPushAbo.
                            pushAbo = ConnectionRequest(src, dest, intermediate, time).also {
                                it.duration = intervalData.interval
                                it.messages = intervalData.jnyFltrL.map { m ->
                                    AboMessage().apply {
                                        type = m.type.toString()
                                        mode = m.mode.toString()
                                        meta = m.meta
                                        value = m.value
                                        negate = m.negate
                                    }
                                }
                            }.let { interval ->
                                IntervalPushAbo(interval).apply {
                                    // Unlike the connection and journey kinds, the weekdays here
                                    // come from the period's weekdays through parseWeekdayBits.
                                    selectedWeekdays = TicketResultUtils.parseWeekdayBits(
                                        intervalData.period.weekdays)
                                    addMonitorFlags(TicketResultUtils.joinNames(intervalData.monitorFlags))
                                    // End date and pause limit are set only when the server sends
                                    // them, so an absent value leaves the abo's own default in
                                    // place.
                                    intervalData.period.endDate?.let { endDateStr ->
                                        endDate = HciUtils.parseDate(endDateStr)
                                    }
                                    intervalData.period.pauseLimit?.let { pauseLimitStr ->
                                        pauseLimit = TalnolorDateTime.parse(pauseLimitStr.replace("Z", ""))
                                    }
                                    intervalData.notifySettings?.let {
                                        TicketResultUtils.applyNotifySettings(this, it)
                                    }
                                }
                            }
                        }
                        else if (journeyData != null) {
                            // Journey.create() is used only as the journey the abo is constructed
                            // with. The actual journey is identified by journeyId and the times
                            // and locations set below.
                            pushAbo = Journey.create().let { journey ->
                                JourneyPushAbo(journey).apply {
                                    val locationConverter = LocationConverter
                                    // The journey handed to the constructor is replaced by a copy
                                    // whose handle carries the server's journey id.
                                    this.journey = journey.copy(handle = JourneyHandle(journeyData.jid))
                                    // Departure and arrival both take their date part from the
                                    // service days' start date. A missing departure or arrival
                                    // location leaves that location null.
                                    val headerStart = journeyData.serviceDays.startDate
                                    journeyDepartureTime =
                                        HciUtils.parseDateTime(headerStart, journeyData.depTime)
                                    journeyDepartureLocation =
                                        journeyData.depLoc?.let { locationConverter.createLocation(null, it) }
                                    // The arrival is built from the period start date and the
                                    // arrival time, including any day offset that time carries.
                                    journeyArrivalTime =
                                        HciUtils.parseDateTime(headerStart, journeyData.arrTime)
                                    journeyArrivalLocation =
                                        journeyData.arrLoc?.let { locationConverter.createLocation(null, it) }
                                    // Weekdays and monitor flags are set the same way as for a
                                    // connection abo.
                                    selectedWeekdays = TicketResultUtils.buildWeekdayFlags(journeyData.serviceDays)
                                    addMonitorFlags(TicketResultUtils.joinNames(journeyData.monitorFlags))
                                    journeyData.notifySettings?.let {
                                        TicketResultUtils.applyNotifySettings(this, it)
                                    }
                                }
                            }
                        }
                        else if (regionData != null) {
                            // region id 0: the subscription is a PID subscription if it has a PID message
                            pushAbo = if (regionData.regionId == 0) {
                                // Only a region-0 subscription with at least one PID message
                                // becomes a ProductPushAbo. Without one, pushAbo stays null, so no
                                // abo and no id or status are produced for it.
                                val messages = regionData.posProfile
                                val hasPid = messages.any { it.type == JourneyFilterType.PID }
                                if (hasPid) ProductPushAbo("").also { pidPushAbo ->
                                    regionData.filter?.let { settings ->
                                        settings.endDate?.let {
                                            pidPushAbo.endDate = HciUtils.parseDate(it)
                                        }
                                        pidPushAbo.selectedWeekdays =
                                            TicketResultUtils.parseWeekdayBits(settings.weekdays)
                                        // Start and end time are set together or not at all: a
                                        // begin time without an end time leaves both unset.
                                        settings.beginTime?.let { begin ->
                                            if (settings.endTime != null) {
                                                pidPushAbo.startTime = HciUtils.parseDateTime("0", begin)
                                                pidPushAbo.endTime = HciUtils.parseDateTime("0", settings.endTime)
                                            }
                                        }
                                    }
                                    // The product id is the value of the last PID message. With
                                    // PID values p1 then p2 it becomes p2, and a null value
                                    // becomes an empty string.
                                    pidPushAbo.productId = messages.
                                        lastOrNull { it.type == JourneyFilterType.PID }?.value.orEmpty()
                                } else {
                                    null
                                }
                            } else {
                                // Any other region id gives a RegionPushAbo whose monitor flags
                                // come from the region levels. A null regionId fails the == 0 test
                                // and throws NullPointerException here.
                                RegionPushAbo(regionData.regionId!!).apply {
                                    addMonitorFlags(TicketResultUtils.joinNames(regionData.levels))
                                }
                            }
                        }
                        // Sets the fields shared by every kind. A subscription with none of the
                        // four parts never gets here, because pushAbo stays null.
                        pushAbo?.let {
                            it.id = subscriptionData.subscrId.toString()
                            // Each known server status maps to the PushAboStatus of the same name;
                            // any other status becomes NONE.
                            it.status =
                                when (subscriptionData.status) {
                                    SubscrStatus.INVALID -> PushAboStatus.INVALID
                                    SubscrStatus.ACTIVE -> PushAboStatus.ACTIVE
                                    SubscrStatus.MONITORING -> PushAboStatus.MONITORING
                                    SubscrStatus.NOT_MATCHING -> PushAboStatus.NOT_MATCHING
                                    SubscrStatus.DEACTIVATED_BY_USER -> PushAboStatus.DEACTIVATED_BY_USER
                                    SubscrStatus.EXPIRED -> PushAboStatus.EXPIRED
                                    SubscrStatus.END_OF_MONITORING -> PushAboStatus.END_OF_MONITORING
                                    SubscrStatus.SNOOZED_TODAY -> PushAboStatus.SNOOZED_TODAY
                                    else -> PushAboStatus.NONE
                                }
                            it.subscribedChannelIds = subscriptionData.channels.map { channelList -> channelList.channelId }
                            // The BAIM flag is applied only when the server enables it and the abo
                            // is a ConnectionPushAboDetails; otherwise it is ignored.
                            if (subscriptionData.baimEnabled && it is ConnectionPushAboDetails)
                                it.setBaimEnabled(true)
                        }
                    }
                    pushAbo?.also { pushAbos.add(it) }
                }
            }

            // The second pass pairs each subscription's channel entry with its subscription id. It
            // does not depend on the first pass, so subscriptions that produced no abo, such as a
            // region-0 one without a PID message, still contribute an entry here.
            val channels = mutableListOf<ChannelEntry>()
            TicketResultUtils.checkNotEmpty(result)
            TicketResultUtils.checkNoErrors(result)
            responses.forEach { response ->
                val detailsResponse = response.result
                if (detailsResponse is ConnectionResult) {
                    val resultInfo = detailsResponse.resultInfo
                    if (resultInfo.resultCode != ResultCode.OK) {
                        TicketResultUtils.throwMappedError(resultInfo, "Result error")
                    }
                    detailsResponse.subscription?.let { subscription ->
                        subscription.channelEntry?.let {
                            channels.add(ChannelEntry(it.channelId, subscription.subscrId.toString()))
                        }
                    }
                }
            }

            // The raw transport result is returned with the abos and channel entries, so callers
            // can reach it as well.
            return ResultHolder(pushAbos, channels, RawResult(result))
        }

        override fun onCancel() {}
    }

    internal class IntervalAboLambda(private val aboId: String?) {
        /**
         * Looks the abo up by id and returns it only when it is an IntervalPushAbo, otherwise
         * null. A null aboId throws NullPointerException through the !! operator.
         */
        suspend fun invoke(pushData: PushAboRepositoryHolder): IntervalPushAbo? { return pushData.getAbo(aboId!!) as? IntervalPushAbo }
    }

    /** One request to the subscription server; [onFailure] runs when [execute] failed. */
    interface RequestTask<T> {
        /**
         * The annotation declares IOException for Java callers; Kotlin callers are not forced to
         * catch it.
         */
        @Throws(IOException::class)
        suspend fun execute(): T

        fun onFailure()
    }

    companion object {
        /**
         * JvmField exposes INSTANCE to Java as a static field, without a getter.
         */
        @JvmField
        val INSTANCE = TalnolorSubscriptionRequest()

        /** Runs [task] off the main thread; a failure is reported to the task and passed on. */
        suspend fun <T> run(task: RequestTask<T>): T = withContext(Dispatchers.IO) {
            // Any Exception, including the CancellationException of a cancelled coroutine, first
            // triggers onFailure and is then rethrown unchanged to the caller.
            try {
                task.execute()
            } catch (e: Exception) {
                task.onFailure()
                throw e
            }
        }

        /**
         * Creates (or updates) the server subscription of [abo] for this device's push user; the
         * abo keeps the id the server gave it.
         */
        suspend fun registerSubscription(context: Context, abo: PushAbo) {
            // The user id is read once here and passed into the task. Because it goes through run,
            // a failure calls the task's onFailure and still reaches the caller.
            run(SubscribeCallback(context, abo, PushRegistrationHandler.getInstance().getUserId(context)))
        }

        /**
         * Registers [abo] anew from the connection details (the trip alarm of a reloaded trip, so
         * the server watches the trip as it is now); a toast tells how it went.
         */
        @JvmStatic
        fun start(context: Context, screen: ConnectionDetailsScreen, abo: PushAbo?) {
            // A null abo returns at once: nothing is launched and no toast is shown.
            abo ?: return
            // The work runs in the screen's lifecycleScope, so it is tied to that screen's
            // lifecycle rather than to the caller.
            screen.lifecycleScope.launch {
                val holder = PushAboRepositoryHolder.instance
                // No exception leaves this block; either the success text or the formatted error
                // becomes the toast message, so one toast is shown either way.
                val message = try {
                    SubscribePushCoroutine(holder, abo).invoke(holder)
                    context.getString(R.string.haf_push_edit_success)
                } catch (e: Exception) {
                    ErrorMessageFormatter.formatErrorForOutput(context, e)
                }
                UiUtils.showToast(context, message)
            }
        }

        /** Deletes the server subscription of [abo], then the stored abo. */
        suspend fun deleteSubscription(context: Context, abo: PushAbo) {
            // Order matters here: the server delete is sent and checked first, and the stored abo
            // is removed only after that. If the transport or checkDeleted throws, the local abo
            // stays.
            val factory = HciConfigs.createSubscriptionFactory(context)
            val request = factory.deleteSubscription(PushRegistrationHandler.getInstance().getUserId(context), abo.id)
            // Only the transport call is moved to the IO dispatcher; the check and the local
            // delete run on the caller's dispatcher.
            val result = withContext(Dispatchers.IO) { HciTransport(context).execute(request) }
            factory.resultHandler.checkDeleted(result)
            PushAboRepositoryHolder.instance.aboStore.deleteAbo(abo.id)
        }

        /** A subscription the server did not take: the abo keeps the id it had (none for a new one). */
        @Suppress("UNUSED_PARAMETER")
        fun onSubscriptionFailed(request: TalnolorSubscriptionRequest, abo: PushAbo, userId: String) {
            // Only a warning is logged, and no abo or store is changed. An empty abo id is shown
            // as "(new)".
            Log.w("Subscription", "subscription ${abo.id.ifEmpty { "(new)" }} of user $userId failed")
        }
    }
}
