/*
 * Sets a push user's global pause on the server. It loads the locally stored user, sets its
 * enabled flag to the opposite of paused, and sends a user-update request over HciTransport. It
 * returns true only when the first service result is a UserUpdateResult with code OK.
 * NO_SUCH_CHANNEL and NO_SUCH_USER go to throwResultError. Any other non-OK code, or a result of
 * another type, yields false.
 */
package talnolor

import android.content.Context
import de.talnolor.common.R

internal class GlobalPauseCallback(
        private val context: Context,
        private val userId: String,
        private val paused: Boolean) : TalnolorSubscriptionRequest.RequestTask<Boolean> {

    override suspend fun execute(): Boolean {
        // An unknown user id fails before any request is built, with PushRequestException code -4.
        val channel = PushUserRepository.getUser(userId)
                ?: throw PushRequestException(-4, context.getString(R.string.haf_error_push_global_pause_failed))
        // The flag is changed on the local user object, and it is not reset if a later step
        // throws.
        channel.setEnabled(!paused)
        val hciConfigs = HciConfigs.createSubscriptionFactory(context)
        val request = hciConfigs.createUserUpdateRequest(userId, channel)
        val transport = HciTransport(context)
        val resultHandler = hciConfigs.resultHandler
        val result = transport.execute(request)
        resultHandler.checkResult(result)
        resultHandler.checkServiceResult(result)
        // Only the first service result is examined.
        val subscrResult = result.serviceResults[0]
        val subscrUpdResult = subscrResult.result as? UserUpdateResult
        return if (subscrUpdResult != null) {
            val resultStatus = subscrUpdResult.resultStatus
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
