/*
 * Creates or updates a server subscription for one PushAbo. It branches on the abo's runtime type
 * to build a single filter and pairs that filter with the active channels. It wraps them in create
 * params when the id is empty and in update params otherwise. It then sends the request and writes
 * the returned subscription id back into abo.id. Unsupported abo types throw
 * IllegalArgumentException before any request is built. onFailure hands the abo and user to
 * TalnolorSubscriptionRequest.onSubscriptionFailed.
 */
package talnolor

import android.content.Context
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.RegionPushAbo
import de.talnolor.utils.PushUtils
import java.io.IOException

internal class SubscribeCallback(

        private val context: Context,
        private val abo: PushAbo,
        private val userId: String
) : TalnolorSubscriptionRequest.RequestTask<Unit> {

    @Throws(IOException::class)
    override suspend fun execute() {

        val channels = PushUtils.getActiveChannels(context, abo.subscribedChannelIds)

        val hciConfigs = HciConfigs.createSubscriptionFactory(context)
        // This is captured now because the monitoring value below depends on it for both create
        // and update.
        val isInterval = abo is IntervalPushAbo

        // After the when, at most one of these four is set. The others are sent as null.
        var dayInterval: AboBoardingResult? = null
        var connectionFilter: SubscrConnection? = null
        var stationFilter: SubscrJourney? = null
        var timeFilter: AreaMonitorFilter? = null
        when (abo) {
            is IntervalPushAbo -> {
                // Interval abos send only a day interval built from their monitor flags.
                dayInterval = hciConfigs.buildAboResult(abo, SubscriptionRequestFactory.toMonitorFlags(abo))
            }
            is JourneyPushAbo -> {
                val includes = SubscriptionRequestFactory.toMonitorFlags(abo)
                val options = SubscriptionRequestFactory.toNotifyParams(abo)
                // requireNotNull throws IllegalArgumentException with this message when the value
                // is absent.
                val departureTime = requireNotNull(abo.journeyDepartureTime) { "departure time must not be null" }
                val serviceDays = ServiceDays(HciUtils.formatDate(departureTime))
                // A repeating abo runs until timetableEnd (left null if unset) on the selected
                // weekdays. Otherwise start and end share the departure date, giving a one-day
                // window.
                if (abo.isRepetitionSet) {
                    serviceDays.endDate = abo.timetableEnd?.let { HciUtils.formatDate(it) }
                    serviceDays.weekdays = SubscriptionRequestFactory.weekdaysToBitfield(abo.selectedWeekdays)
                } else {
                    serviceDays.endDate = HciUtils.formatDate(departureTime)
                }
                val data = requireNotNull(abo.journey.handle?.data) { "journey handle data is required" }
                val departureLocation = HciLocationConverter.toHciLocation(abo.journeyDepartureLocation)
                val departure = HciUtils.formatTime(departureTime, true)
                // Arrival is encoded as an offset from departure and stays null when there is no
                // arrival time.
                val arrival = abo.journeyArrivalTime?.let { HciUtils.formatTimeOffset(it, departureTime, true) }
                val arrivalLocation = HciLocationConverter.toHciLocation(abo.journeyArrivalLocation)
                stationFilter = SubscrJourney(serviceDays, data, arrivalLocation, departureLocation, options, includes, arrival, departure)
            }
            is ConnectionPushAbo -> {
                val includes = SubscriptionRequestFactory.toMonitorFlags(abo)
                val options = SubscriptionRequestFactory.toNotifyParams(abo)
                // The connection date sets the service-day window the same way as for journeys.
                val date = requireNotNull(abo.reqParams.date) { "connection date must not be null" }
                val serviceDays = ServiceDays(HciUtils.formatDate(date))
                if (abo.isRepetitionSet) {
                    serviceDays.endDate = abo.timetableEnd?.let { HciUtils.formatDate(it) }
                    serviceDays.weekdays = SubscriptionRequestFactory.weekdaysToBitfield(abo.selectedWeekdays)
                } else {
                    serviceDays.endDate = HciUtils.formatDate(date)
                }
                val reconstructionKey = requireNotNull(abo.connection.reconstructionKey) { "reconstruction key must not be null" }
                // The request goes along, so the subscription read back from the server has it again.
                connectionFilter = SubscrConnection(serviceDays, reconstructionKey, options, includes, abo.reqParams.serialize2(0))
            }
            is RegionPushAbo -> {
                // Region subscriptions carry only monitor levels and the region id.
                timeFilter = AreaMonitorFilter(levels = SubscriptionRequestFactory.toMonitorFlags(abo), regionId = abo.regionId)
            }
            is ProductPushAbo -> {

                // This filter includes journeys matching the abo's product id.
                val product = JourneyFilter(JourneyFilterType.PID, JourneyFilterMode.INC, abo.productId)

                // Product subscriptions start at TalnolorDateTime(0) and are bounded only by the
                // weekday mask and optional time window.
                val filter = ServiceDays(HciUtils.formatDate(TalnolorDateTime(0)),
                        weekdays = SubscriptionRequestFactory.weekdaysToBitfield(abo.selectedWeekdays))
                // The begin time is set only when a start time exists. The end time is set only
                // when both start and end exist, and is encoded as an offset from the start. An
                // end time alone is ignored.
                val from = abo.startTime
                if (from != null) {
                    filter.beginTime = HciUtils.formatTime(from, false)

                    val to = abo.endTime
                    if (to != null) {
                        filter.endTime = HciUtils.formatTimeOffset(to, from, false)
                    }
                }

                timeFilter = AreaMonitorFilter(posProfile = listOf(product),
                        filter = filter)
            }
            else -> {
                throw IllegalArgumentException("Push Type not Supported")
            }
        }

        // Each active channel becomes one channel edge by its id.
        val fares = channels.map { SubscrChannel(it.id) }

        // An empty id means the abo has no server subscription yet, so a create request is built.
        // Otherwise the id must parse as an Int for the update.
        val params = if (abo.id == "") {
            // A non-repeating connection abo gives 1, a repeating one gives 0, an interval abo
            // gives 0, and every other type gives null.
            val monitoring: Int? = if (abo is ConnectionPushAbo) (if (!abo.isRepetitionSet) 1 else 0) else if (isInterval) 0 else null
            SubscrCreateParams(channelEdgeList = fares,
                    dayInterval = dayInterval,
                    connectionFilter = connectionFilter,
                    stationFilter = stationFilter,
                    timeFilter = timeFilter,
                    monitoring = monitoring,
                    userId = userId
            ).apply {
                installation = hciConfigs.isBaimAbo(abo)
            }.let {
                // Create requests are built without explicit options, while the update branch
                // passes none either but goes through the same version setting.
                ServiceRequest(it, GeoRequestType.SUBSCR_CREATE)
            }
        } else {
            val subscrId = abo.id.toInt()
            val monitoring: Int? = if (abo is ConnectionPushAbo) (if (!abo.isRepetitionSet) 1 else 0) else if (isInterval) 0 else null
            SubscrUpdateParams(subscrId = subscrId, userId = userId, channelEdgeList = fares,
                    dayInterval = dayInterval,
                    connectionFilter = connectionFilter,
                    stationFilter = stationFilter,
                    timeFilter = timeFilter,
                    monitoring = monitoring
            ).apply {
                installation = hciConfigs.isBaimAbo(abo)
            }.let {
                ServiceRequest(it, GeoRequestType.SUBSCR_UPDATE)
            }
        }.apply {
            // The version is applied to whichever request was built.
            version = HciBaseClient.getVersion()
        }

        val request = hciConfigs.createRequest(listOf(params))
        val transport = HciTransport(context)
        val resultHandler = hciConfigs.resultHandler
        val result = transport.execute(request)
        // The id is stored after both create and update. Once it is non-empty, a later call with
        // the same abo takes the update branch.
        abo.id = resultHandler.getSubscriptionId(result)
    }

    override fun onFailure() {

        // Only subscribe failures report back. The other callbacks leave onFailure empty.
        TalnolorSubscriptionRequest.onSubscriptionFailed(TalnolorSubscriptionRequest.INSTANCE, abo, userId)
    }

}
