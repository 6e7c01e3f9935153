package de.talnolor.data.rss

import android.content.Context
import android.text.format.DateUtils
import talnolor.RssImage
import java.io.Serializable

/**
 * One entry of a feed. It travels serialized to the item screen, so it stays [Serializable].
 */
data class RssItem(
    var id: String? = null,
    val channelId: String,
    var title: String? = null,
    var description: String? = null,
    var link: String = "",
    var category: String? = null,
    var publishDate: Long? = null,
    var image: RssImage? = null,
    var read: Boolean = false
) : Serializable {

    /** Date and time of publication; empty when the feed gave none or one that could not be read. */
    fun formatPublishDate(context: Context): CharSequence {
        val date = publishDate ?: return ""
        if (date < 0) return ""
        return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
    }

    /** The description as a page of its own for the item's web view. */
    fun getDescriptionAsHtml(context: Context): String =
        "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body>${description.orEmpty()}</body></html>"
}
