/*
 * Switches one interval subscription between snoozed-for-today and active. It loads the abo on the
 * IO dispatcher and rebuilds its day interval from the abo's monitor flags. It then sends a
 * subscription update with the active channels, the chosen status and the installation flag. The
 * result is read as in GlobalPauseCallback: true only for a SubscrUpdateResult with OK, an error
 * for NO_SUCH_CHANNEL or NO_SUCH_USER, and false otherwise.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.push.PushRepository
import de.talnolor.utils.PushUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SnoozeTodayCallback(
        private val context: Context,
        private val userId: String,
        private val snoozed: Boolean,
        private val aboId: String) : TalnolorSubscriptionRequest.RequestTask<Boolean> {

    override suspend fun execute(): Boolean {
        // A missing abo throws PushRequestException code -4. An abo of another type makes the cast
        // throw ClassCastException.
        val abo = withContext(Dispatchers.IO) {
            PushRepository.instance.getAbo(aboId)
        } as IntervalPushAbo?
                ?: throw PushRequestException(-4, context.getString(R.string.haf_error_push_snooze_today_failed))
        val channels = PushUtils.getActiveChannels(context, abo.subscribedChannelIds)
        val hciConfigs = HciConfigs.createSubscriptionFactory(context)
        val monitorFlags = SubscriptionRequestFactory.toMonitorFlags(abo)
        val defaultFilterPredicate = hciConfigs.buildAboResult(abo, monitorFlags)
        // When unsnoozing, the pause limit is cleared from the rebuilt interval. When snoozing,
        // whatever buildAboResult set is kept.
        if (!snoozed) {
            defaultFilterPredicate.period.pauseLimit = null
        }
        // The abo id must be a numeric string. Otherwise toInt throws NumberFormatException.
        val subscrId = abo.id.toInt()
        val fares = channels.map { SubscrChannel(it.id) }
        val status = if (snoozed) SubscrStatus.SNOOZED_TODAY else SubscrStatus.ACTIVE
        // Only the day interval is sent as a filter; the other filter parameters are not passed
        // here.
        val updReqParams = SubscrUpdateParams(subscrId, userId, fares, dayInterval = defaultFilterPredicate, status = status).apply {
            installation = hciConfigs.isBaimAbo(abo)
        }
        val updSubscr = ServiceRequest(updReqParams, GeoRequestType.SUBSCR_UPDATE, HciBaseClient.createDefaultOptions())
        val request = hciConfigs.createRequest(listOf(updSubscr))
        val transport = HciTransport(context)
        val resultHandler = hciConfigs.resultHandler
        val result = transport.execute(request)
        resultHandler.checkResult(result)
        resultHandler.checkServiceResult(result)
        // Only the first service result is examined.
        val subscrResult = result.serviceResults[0]
        val subscrUpdResult = subscrResult.result as? SubscrUpdateResult
        return if (subscrUpdResult != null) {
            val resultStatus = subscrUpdResult.result
            val errorNumber = resultStatus.resultCode
            if (errorNumber != ResultCode.OK) {
                if (resultStatus.resultCode == ResultCode.NO_SUCH_CHANNEL
                        || resultStatus.resultCode == ResultCode.NO_SUCH_USER) {
                    resultHandler.throwResultError(resultStatus, "Result error")
                    throw NullPointerException()
                }
            }
            errorNumber == ResultCode.OK
        } else {
            false
        }
    }

    override fun onFailure() {

    }

}
