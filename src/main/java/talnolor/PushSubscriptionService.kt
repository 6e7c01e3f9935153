package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.utils.Text
import kotlinx.coroutines.CancellationException

/** The push user's state at the server (pausePush), answered as a [Result] that a screen can tell. */
class PushSubscriptionService(private val context: Context) {

    sealed class Result {
        object Success : Result()
        class Error(val message: Text) : Result()
    }

    /**
     * Pauses or resumes all pushes of [userId], this device's push user when empty (the user update
     * of GlobalPauseCallback). [flag] has no counterpart in the user update that the server takes.
     */
    suspend fun update(userId: String, pause: Boolean, @Suppress("UNUSED_PARAMETER") flag: Boolean): Result {
        val user = userId.ifEmpty { PushRegistrationHandler.getInstance().getUserId(context) }
        val failed = Text.FromResource(R.string.haf_error_push_global_pause_failed)
        return try {
            if (TalnolorSubscriptionRequest.run(GlobalPauseCallback(context, user, pause))) Result.Success else Result.Error(failed)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Result.Error(e.message?.let { Text.FromString(it) } ?: failed)
        }
    }
}
