package talnolor

import java.io.IOException

/** A subscription request that failed; [errorCode] says why (-2 any failure, -8 no such subscription, -9 no such user, -10 no such channel). */
open class PushRequestException(val errorCode: Int, message: String?) : IOException(message)

/** The failure of a result that TicketResultUtils reads. */
class HciException(errorCode: Int, message: String?) : PushRequestException(errorCode, message)

/**
 * Reads the answers of the subscription requests; every failure comes as [PushRequestException].
 * The checks are TicketResultUtils'; an unknown subscription has its own code here.
 */
class SubscrResultHandler {

    fun checkResult(result: HciResult?) = TicketResultUtils.checkNotEmpty(result)

    fun checkServiceResult(result: HciResult) = TicketResultUtils.checkNoErrors(result)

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
}
