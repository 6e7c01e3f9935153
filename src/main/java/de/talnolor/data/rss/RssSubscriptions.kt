package de.talnolor.data.rss

import android.content.Context
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import talnolor.GeoRequestType
import talnolor.HciBaseClient
import talnolor.HciConfigs
import talnolor.HciTransport
import talnolor.RssSubscription
import talnolor.ServiceRequest
import talnolor.SubscrCreateParams

/** A news feed's push subscription at the server, for this device's push user. */
object RssSubscriptions {

    /**
     * Brings the server in line with [channel]'s hasSubscribed: a subscribed channel without a
     * push id is created there (its push id is the server's subscription id), an unsubscribed one
     * with a push id is deleted. With [store] the channel's state is kept in the feed store.
     * Returns the channel's push id; throws what the server or the connection failed with.
     */
    suspend fun update(context: Context, channel: RssChannel, store: Boolean): String = withContext(Dispatchers.IO) {
        val userId = PushRegistrationHandler.getInstance().getUserId(context)
        val factory = HciConfigs.createSubscriptionFactory(context)
        if (channel.hasSubscribed && channel.pushId.isEmpty()) {
            val create = ServiceRequest(
                SubscrCreateParams(userId = userId, rssFilter = RssSubscription(channel.id)),
                GeoRequestType.SUBSCR_CREATE
            ).apply { version = HciBaseClient.getVersion() }
            channel.pushId = factory.resultHandler.getSubscriptionId(HciTransport(context).execute(factory.createRequest(listOf(create))))
        } else if (!channel.hasSubscribed && channel.pushId.isNotEmpty()) {
            factory.resultHandler.checkDeleted(HciTransport(context).execute(factory.deleteSubscription(userId, channel.pushId)))
            channel.pushId = ""
        }
        if (store) {
            val repository = RssRepository.getInstance()
            repository.feedLocker.withLock {
                repository.store.loadFeed(channel.id)?.let { stored ->
                    stored.channel.pushId = channel.pushId
                    stored.channel.hasSubscribed = channel.hasSubscribed
                    repository.store.insertFeed(stored)
                }
            }
        }
        channel.pushId
    }
}
