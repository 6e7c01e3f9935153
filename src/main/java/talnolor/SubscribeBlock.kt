package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository
import de.talnolor.tracking.Webbug
import de.talnolor.android.R

/**
 * Turns a channel's push subscription on or off at the server (subscribeToRssCoroutine), which
 * gives a subscribed channel its push id, and keeps it in the store. Returns the text to show,
 * null when there is nothing to say.
 */
class SubscribeBlock(
    private val context: Context,
    private val channel: RssChannel,
    private val trackingKey: String?,
    private val subscribe: Boolean
) {
    suspend operator fun invoke(): CharSequence? {
        trackingKey?.let { Webbug.trackEvent(it) }
        channel.hasSubscribed = subscribe
        return try {
            subscribeToRssCoroutine(context, channel, subscribe)
            null
        } catch (e: Exception) {
            // The server kept what it had, so the channel does too.
            channel.hasSubscribed = channel.pushId.isNotEmpty()
            context.getString(R.string.haf_error_push_subscription)
        }
    }
}

/** Finds the channel of a push subscription in the store. */
class LoadChannelBlock(subscriptionId: String) {
    val channel: RssChannel? = RssRepository.getInstance().store.loadFeedByPushId(subscriptionId)?.channel
}
