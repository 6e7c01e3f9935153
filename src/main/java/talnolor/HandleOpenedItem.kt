package talnolor

import de.talnolor.data.rss.RssItem
import de.talnolor.data.rss.RssRepository

/** An opened item counts as read, for the unread counts of its channel and the menu badge. */
suspend fun handleOpenedItem(item: RssItem) {
    item.read = true
    RssRepository.getInstance().markRead(item)
}
