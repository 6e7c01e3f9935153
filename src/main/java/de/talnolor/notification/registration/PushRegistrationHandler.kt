package de.talnolor.notification.registration

import android.content.Context
import java.util.UUID

/**
 * This device's registration for push messages. A plain stand-in for the cloud messaging
 * registration (there is no messaging service here): the push user is an id made on first use
 * and kept in the app's preferences.
 */
class PushRegistrationHandler private constructor() {

    @Synchronized
    fun getUserId(context: Context): String {
        val prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)
        return prefs.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_USER_ID, it).apply() }
    }

    companion object {
        private const val KEY_USER_ID = "userId"
        private val instance = PushRegistrationHandler()

        @JvmStatic
        fun getInstance(): PushRegistrationHandler = instance
    }
}
