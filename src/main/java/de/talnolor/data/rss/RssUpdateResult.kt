/*
 * Models an RSS update outcome as idle, finished with feeds, or an error with a message, an
 * optional channel id and an abort flag.
 */
package de.talnolor.data.rss

/**
 * Represents the latest rss update result.
 */
sealed class RssUpdateResult {

    object RssUpdateIdle : RssUpdateResult()

    data class RssUpdateFinished(val data: List<RssFeed>) : RssUpdateResult()

    data class RssUpdateError(
        val message: CharSequence,
        val channelId: String? = null,
        val abort: Boolean = true
    ) : RssUpdateResult()

}
