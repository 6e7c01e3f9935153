package talnolor

import android.app.Application
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.utils.Text

/**
 * Changes stored push abos and keeps the changed copy in the repository.
 */
class PushAboUpdater(private val application: Application) {

    sealed class Result {
        object Done : Result()
        class Failure(val message: Text) : Result()
    }

    /**
     * Pauses the abo until the end of today, or resumes it. With [updateStatus] its status follows
     * (snoozed today or active). Null if no abo has this id.
     */
    suspend fun setPaused(aboId: String, paused: Boolean, updateStatus: Boolean): Result? {
        val repository = PushAboRepositoryHolder.instance
        val abo = repository.getAbo(aboId)?.createCopy() ?: return null
        abo.pauseLimit = if (paused) TalnolorDateTime(TalnolorDateTime().daysSinceEpochBase + 1, 0) else null
        if (updateStatus) {
            abo.status = if (paused) PushAbo.PushAboStatus.SNOOZED_TODAY else PushAbo.PushAboStatus.ACTIVE
        }
        repository.storeAbos(listOf(abo))
        return Result.Done
    }
}
