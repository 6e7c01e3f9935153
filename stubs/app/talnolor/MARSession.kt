package talnolor

import android.content.Context
import android.content.SharedPreferences

/**
 * Stand-in for the tracking SDK's session (MAR), which the build does not have: it keeps only
 * whether the user turned it on (in its own preferences, as the SDK keeps its opt-in) and how many
 * sessions were started, and records nothing. Turning it on or off, or starting a session, before
 * [init] fails, as the SDK's does.
 */
object MARSession {
    @JvmField
    var initialized = false

    private var preferences: SharedPreferences? = null

    @JvmStatic
    @Throws(MARSessionException::class)
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("mar_session", Context.MODE_PRIVATE)
        initialized = true
    }

    @JvmStatic
    @Throws(MARSessionException::class)
    fun setEnabled(enabled: Boolean) {
        val store = preferences ?: throw MARSessionException("The session is not initialized")
        store.edit().putBoolean("enabled", enabled).apply()
    }

    /** The sessions started in this process. */
    @JvmStatic
    var sessionsStarted = 0
        private set

    @JvmStatic
    @Throws(MARSessionException::class)
    fun startSession() {
        if (preferences == null) throw MARSessionException("The session is not initialized")
        sessionsStarted++
    }

    /** Whether the session runs (the user's last answer). */
    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        context.applicationContext.getSharedPreferences("mar_session", Context.MODE_PRIVATE).getBoolean("enabled", false)
}

class MARSessionException(message: String) : Exception(message)
