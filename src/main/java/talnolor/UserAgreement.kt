package talnolor

import android.content.Context

/**
 * The user's agreements to the push terms, kept in the app's preferences: a key is set once its
 * dialog was accepted.
 */
object UserAgreement {
    private const val PREFERENCES = "user_agreements"
    private const val USER_AGREEMENT = "user_agreement"

    /** Whether the push user agreement was accepted; without a context nothing is known of it. */
    @JvmStatic
    fun isAccepted(context: Context?): Boolean =
        context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.getBoolean(USER_AGREEMENT, false) == true

    @JvmStatic
    fun set(context: Context, key: String, accepted: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, accepted).apply()
    }
}
