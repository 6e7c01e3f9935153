package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.sync.withLock

/**
 * Turns a channel's push subscription on or off in the store: a subscribed channel carries its id
 * as push id. Returns the text to show, null when there is nothing to say.
 */
class SubscribeBlock(
    private val context: Context,
    private val channel: RssChannel,
    private val trackingKey: String?,
    private val subscribe: Boolean
) {
    suspend operator fun invoke(): CharSequence? {
        trackingKey?.let { Webbug.trackEvent(it) }
        val repository = RssRepository.getInstance()
        repository.feedLocker.withLock {
            val stored = repository.store.loadFeed(channel.id) ?: return null
            stored.channel.pushId = if (subscribe) channel.id else ""
            stored.channel.hasSubscribed = subscribe
            repository.store.insertFeed(stored)
            channel.pushId = stored.channel.pushId
            channel.hasSubscribed = subscribe
        }
        return null
    }
}

/** Finds the channel of a push subscription in the store. */
class LoadChannelBlock(subscriptionId: String) {
    val channel: RssChannel? = RssRepository.getInstance().store.loadFeedByPushId(subscriptionId)?.channel
}
