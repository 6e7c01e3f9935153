package talnolor

import java.io.IOException

/** A subscription request that failed; [errorCode] says why (-2 any failure, -8 no such subscription, -9 no such user, -10 no such channel). */
class PushRequestException(val errorCode: Int, message: String?) : IOException(message)

/**
 * Reads the answers of the subscription requests; every failure comes as [PushRequestException].
 */
class SubscrResultHandler {

    fun checkResult(result: HciResult?) {
        if (result == null || result.serviceResults.isEmpty()) throw PushRequestException(-2, "Empty result")
    }

    fun checkServiceResult(result: HciResult) {
        if (result.serviceResults.any { it.error != ServiceStatus.OK }) throw PushRequestException(-2, "Service error")
    }

    /** The failure the server reports for a subscription; unknown users, channels and subscriptions keep their own codes. */
    fun throwResultError(status: ResultInfo, text: String): Nothing = when (status.resultCode) {
        ResultCode.NO_SUCH_SUBSCRIPTION -> throw PushRequestException(-8, "No such subscription")
        ResultCode.NO_SUCH_USER -> throw PushRequestException(-9, "No such user")
        ResultCode.NO_SUCH_CHANNEL -> throw PushRequestException(-10, "No such channel")
        else -> throw PushRequestException(-2, text)
    }

    /** The id the server gave the subscription that the single create or update request of [result] sent. */
    fun getSubscriptionId(result: HciResult): String {
        checkResult(result)
        checkServiceResult(result)
        val (status, id) = when (val res = result.serviceResults[0].result) {
            is SubscrCreateResult -> res.result to res.subscrId
            is SubscrUpdateResult -> res.result to res.subscrId
            else -> throw PushRequestException(-2, "Invalid result")
        }
        if (status.resultCode != ResultCode.OK) throwResultError(status, "Result error")
        return id.toString()
    }

    /** Whether the single delete request of [result] went through. */
    fun checkDeleted(result: HciResult) {
        checkResult(result)
        checkServiceResult(result)
        val res = result.serviceResults[0].result as? SubscrDeleteResult ?: throw PushRequestException(-2, "Invalid result")
        if (res.result.resultCode != ResultCode.OK) throwResultError(res.result, "Result error")
    }

    // What the details of a subscription say, in the abo's terms.

    /** Bit i is the day i after the begin date; a weekday counts when it is set on more than one date. */
    fun buildWeekdayFlags(days: ServiceDays): BooleanArray {
        val count = IntArray(7)
        val dow = HciUtils.parseDate(days.startDate).daysSinceEpochBase % 7
        days.dayBits?.forEachIndexed { i, c -> if (c == '1') count[(i + dow) % 7]++ }
        return BooleanArray(7) { count[it] > 1 }
    }

    /** "1111100": Monday to Friday; null gives no day. */
    fun parseWeekdayBits(bits: String?) = BooleanArray(7) { bits != null && it < bits.length && bits[it] == '1' }

    /** The flags as the abo keeps them ("AF,DV"). */
    fun joinNames(flags: List<MonitorFlag>?) = flags.orEmpty().joinToString(",") { it.value }

    /** Settings the server left out fall back to 20, 5 and -1. */
    fun applyNotifySettings(target: PushAbo, options: NotifyParams) {
        target.notifyLeadTime = options.leadTime ?: 20
        target.notifyInitialDelay = options.initialDelay ?: 5
        target.notifyDepartureWithoutRTMin = options.departureWithoutRtMin ?: -1
    }
}
