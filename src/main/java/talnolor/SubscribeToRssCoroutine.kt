/*
 * Records a newsalarm subscription-added or subscription-deleted tracking event, then returns the
 * result of updating the stored RSS subscriptions for the channel.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssSubscriptions
import de.talnolor.tracking.Webbug

suspend fun subscribeToRssCoroutine(context: Context, channel : RssChannel, subscribe: Boolean): Any? {
    Webbug.trackEvent(if (subscribe) "subscription-added" else "subscription-deleted", Webbug.Parameter("type", "newsalarm"))
    return RssSubscriptions.update(context, channel, true)
}
