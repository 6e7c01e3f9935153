package talnolor

import de.talnolor.data.rss.RssFeed

/** Rows of the news section: the feed's channel name. */
class RssItemsSource(private val fragment: PushCenterFragment) : EntryFactory {
    override fun create(obj: Any?): SubscriptionEntry {
        val feed = obj as RssFeed
        return SubscriptionEntry(feed, feed.channel.name, null)
    }
}
