package de.talnolor.data.rss

/**
 * A push message received for a subscribed news channel (its subscription is the channel's
 * pushId), a row of the news database's Event table.
 */
class RssEvent(
    val channelId: String,
    val received: Long,
    val message: String,
    val id: Int = 0,
) {
    /** Told to the repository's observers when a channel got a new event. */
    class Changed(val channelId: String)
}
