/*
 * Syncs RSS feeds with the repository's store while holding its feed lock, then adds channels that
 * are still missing. Each feed is merged with its stored copy, numbered and saved, and store data
 * for channels outside the list is pruned. The lock is released in finally even if a step throws.
 */
package talnolor

import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssRepository

public class RssDownloadCoroutine(
        private val rssRepository: RssRepository,
        private val channels: List<RssChannel>,
        private val feeds: MutableList<RssFeed>
    ) {
    public suspend fun download() {
        val lock = rssRepository.feedLocker
        val store = rssRepository.store
        lock.lock(null)
        try {
            // Iterating a copy lets the catch remove feeds without disturbing the loop. Positions
            // come from the copy, so three feeds get positions 1, 2 and 3 even if the first is
            // dropped.
            feeds.toList().forEachIndexed { position, feed ->
                val stored = store.loadFeed(feed.channel.id)
                if (stored != null) {
                    feed.updateFrom(stored)
                    val items = stored.items + feed.items
                    store.insertItems(*items.toTypedArray())
                }
                feed.channel.listPosition = position + 1
                try {
                    rssRepository.saveFeed(feed)
                } catch (e: Exception) {
                    e.message
                    ErrorLogger.log(e)
                    // Feeds that could not be saved are dropped from the list
                    feeds.remove(feed)
                }
            }
            val ids = channels.map { it.id }
            // Keeps only the channels and items whose ids appear in channels.
            store.retainChannels(ids)
            store.retainChannelItems(ids)
        } finally {
            lock.unlock(null)
        }
        // Runs after unlocking. Each channel with no feed in the list, including feeds dropped by
        // a failed save, gets its stored feed appended. A failed load is only logged.
        for (channel in channels) {
            var found = false
            for (existingFeed in feeds) {
                if (existingFeed.channel.id == channel.id) {
                    found = true
                    break
                }
            }
            if (!found) try {
                val feed = store.loadFeed(channel.id)
                if (feed != null) {
                    feeds.add(feed)
                }
            } catch (e: Exception) {
                e.message
                ErrorLogger.log(e)
            }
        }
    }
}
