package de.talnolor.notification.registration

import android.content.Context
import de.talnolor.data.PushEvent
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.rss.RssRepository
import de.talnolor.utils.livedata.Event
import kotlinx.coroutines.runBlocking
import talnolor.PushEvents
import talnolor.TalnolorDateTime
import java.util.UUID

/**
 * This device's registration for push messages. A plain stand-in for the cloud messaging
 * registration (there is no messaging service here): the push user is an id made on first use
 * and kept in the app's preferences. The messaging service hands each incoming message to
 * onMessageReceived.
 */
class PushRegistrationHandler private constructor() {

    @Synchronized
    fun getUserId(context: Context): String {
        val prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE)
        return prefs.getString(KEY_USER_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_USER_ID, it).apply() }
    }

    /**
     * A push message for the subscription aboId arrived (the messaging service's thread may
     * block): it is stored as unread and the open screens are told; a news channel's message is
     * kept with the channel.
     */
    fun onMessageReceived(context: Context, aboId: String, message: String) {
        runBlocking {
            PushAboRepositoryHolder.instance.aboStore.addEvent(PushEvent(aboId, TalnolorDateTime(), message))
            RssRepository.getInstance().onPushMessage(aboId, message)
        }
        PushEvents.events.postValue(Event(aboId))
    }

    companion object {
        private const val KEY_USER_ID = "userId"
        private val instance = PushRegistrationHandler()

        @JvmStatic
        fun getInstance(): PushRegistrationHandler = instance
    }
}
