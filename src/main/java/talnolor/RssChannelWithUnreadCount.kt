/*
 * Pairs an RSS channel with the number of its unread items.
 */
package talnolor

import de.talnolor.data.rss.RssChannel

data class RssChannelWithUnreadCount(
    val channel: RssChannel,
    val unreadItemsCount: Int
)
