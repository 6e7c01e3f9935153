package de.talnolor.data.rss

/** Count of the unread news items; the feeds update it when they load or items are read. */
class RssMessageRepository {
    @Volatile
    var unreadCount = 0

    fun hasMessages(): Boolean = unreadCount > 0
}
