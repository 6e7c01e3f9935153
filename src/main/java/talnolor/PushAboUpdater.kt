package talnolor

import android.app.Application
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.Text
import java.io.IOException

/**
 * Changes stored push abos and keeps the changed copy in the repository.
 */
class PushAboUpdater(private val application: Application) {

    sealed class Result {
        object Done : Result()
        class Failure(val message: Text) : Result()
    }

    /**
     * Pauses the abo until the end of today, or resumes it. A commuter alarm is snoozed at the
     * server first (SnoozeTodayCallback); a refusal or failure there leaves it as it was. With
     * [updateStatus] its status follows (snoozed today or active). Null if no abo has this id.
     */
    suspend fun setPaused(aboId: String, paused: Boolean, updateStatus: Boolean): Result? {
        val repository = PushAboRepositoryHolder.instance
        val abo = repository.getAbo(aboId)?.createCopy() ?: return null
        if (abo is IntervalPushAbo) {
            val userId = PushRegistrationHandler.getInstance().getUserId(application)
            val accepted = try {
                TalnolorSubscriptionRequest.run(SnoozeTodayCallback(application, userId, paused, aboId))
            } catch (e: IOException) {
                return Result.Failure(Text.FromString(e.message.orEmpty()))
            }
            if (!accepted) return Result.Failure(Text.FromResource(R.string.haf_error_push_snooze_today_failed))
        }
        abo.pauseLimit = if (paused) TalnolorDateTime(TalnolorDateTime().daysSinceEpochBase + 1, 0) else null
        if (updateStatus) {
            abo.status = if (paused) PushAbo.PushAboStatus.SNOOZED_TODAY else PushAbo.PushAboStatus.ACTIVE
        }
        repository.storeAbos(listOf(abo))
        return Result.Done
    }
}
