package de.talnolor.data.rss

/**
 * A channel with its items, as downloaded or as stored.
 */
class RssFeed(val channel: RssChannel, var items: List<RssItem>) {

    /** The number of items not yet opened; the channel views show it as "new messages". */
    fun hasMoreItems(): Int = items.count { !it.read }

    /**
     * Takes over what only the stored feed knows: the subscription, the icon data and which items
     * were already read.
     */
    fun updateFrom(stored: RssFeed) {
        channel.pushId = stored.channel.pushId
        channel.hasSubscribed = stored.channel.hasSubscribed
        stored.channel.icon?.let { storedIcon -> channel.icon?.mergeFrom(storedIcon) ?: run { channel.icon = storedIcon } }
        val readIds = stored.items.filter { it.read }.mapNotNull { it.id }.toSet()
        items.forEach { if (it.id in readIds) it.read = true }
    }
}
