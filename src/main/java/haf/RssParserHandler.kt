/*
 * Builds an RSS feed from element events: channel fields, items and the channel image are filled
 * in as tags arrive, and the items are handed to the feed when the document ends. section records
 * whether events fall inside an item or an image. pendingTag and buffer gather a title's or
 * description's text until its closing tag. Items whose validity window excludes the parse time
 * are dropped when the item closes.
 */
package haf

import talnolor.CollectionUtils
import talnolor.MapUtils
import talnolor.RssImage
import talnolor.TalnolorDateTime
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssItem
import de.talnolor.utils.CalendarUtils
import java.util.Hashtable

class RssParserHandler(calendarTime: TalnolorDateTime, private val feed: RssFeed) : RssContentHandler {

    /**
     * Parse time in epoch millis, checked against each item's validity window; null disables that
     * check.
     */
    private val parseTime: Long?

    private val channel: RssChannel
    private val items = ArrayList<RssItem>()
    private var section = ""
    private var buffer = ""
    private var pendingTag = ""
    private var skipItem = false

    init {
        parseTime = calendarTime.toEpochMillis()
        channel = feed.channel
    }

    override fun onDocumentStart() {}

    override fun onDocumentEnd() {
        val withoutId = items.filter { it.id.isNullOrEmpty() }
        for (item in withoutId) {
            // An item without a guid gets an id from the hash of its title plus description and
            // the channel id, so equal text in one channel yields the same id.
            item.id = (item.title + item.description).hashCode().toString() + ":" + channel.id
        }
        feed.items = items
    }

    override fun onElement(tag: String?, attributes: Hashtable<String, String>?, text: String?) {
        val txt = text ?: ""
        val item = CollectionUtils.last(items)
        // Channel fields are read only outside any section. An unparseable pubDate is stored as
        // -1.
        if (section.isEmpty() && tag != null) {
            when (tag) {
                "pubDate" -> {
                    val pubDate = CalendarUtils.convRFC822ToMyCalendar(txt)
                    channel.publishDate = pubDate?.toEpochMillis() ?: -1L
                }
                "link" -> channel.link = txt
                "title" -> channel.name = txt
                "description" -> channel.description = txt
            }
        }
        if ("item" == tag) {
            section = "item"
            items.add(RssItem(channelId = channel.id))
        } else if ("/item" == tag) {
            section = ""
            // item was taken before this event, so it is the item this closing tag ends; it is
            // removed if its validity excluded the parse time.
            if (skipItem && item != null) items.remove(item)
            skipItem = false
        } else if ("item" == section) {
            if (item == null) return
            // While a title or description is open, the text of any other element is appended to
            // the buffer instead of being handled. Only the matching closing tag, its name after
            // the leading '/', gets through.
            if ("" != pendingTag && pendingTag != tag?.substring(1)) {
                buffer = MapUtils.concat(buffer, HtmlEncodingEliminator.eliminateHTMLEncoding(txt))
                return
            }
            tag?.let { safeTag ->
                when (safeTag) {
                    "description", "content:encoded" -> {
                        pendingTag = safeTag
                        buffer = HtmlEncodingEliminator.eliminateHTMLEncoding(txt)
                    }
                    "pubDate" -> {
                        val publishedDate = CalendarUtils.convRFC822ToMyCalendar(txt)
                        item.publishDate = publishedDate?.toEpochMillis() ?: -1L
                    }
                    "guid" -> item.id = "$txt:${item.channelId}"
                    "link" -> item.link = HtmlEncodingEliminator.eliminateHTMLEncoding(txt)
                    "category" -> item.category = txt
                    "title" -> {
                        buffer = HtmlEncodingEliminator.eliminateHTMLEncoding(txt)
                        pendingTag = safeTag
                    }
                    "validity" -> {
                        val startTime = attributes?.get("start")?.let {
                            TalnolorDateTime.parse(it).toEpochMillis()
                        } ?: 0L
                        val endTime = attributes?.get("end")?.let {
                            TalnolorDateTime.parse(it).toEpochMillis()
                        } ?: Long.MAX_VALUE
                        // A missing start counts as 0 and a missing end as Long.MAX_VALUE, so an
                        // item with only a start is kept for any parse time at or after it.
                        skipItem = parseTime != null && !(startTime <= parseTime && parseTime <= endTime)
                    }
                    "enclosure" -> {
                        // Only the first image enclosure is kept; its address is the link
                        // attribute, or else url.
                        if (item.image == null) {
                            val type = attributes?.get("type")
                            val isImage = type != null && type.startsWith("image/")
                            if (isImage) item.image = RssImage(attributes!!["link"] ?: attributes["url"])
                        }
                    }
                    "/description", "/content:encoded" -> {
                        pendingTag = ""
                        item.description = buffer
                    }
                    "/title" -> {
                        pendingTag = ""
                        item.title = buffer
                    }
                }
            }
        } else if ("image" == tag) {
            section = "image"
        } else if ("/image" == tag) {
            section = ""
        } else if ("url" == tag && "image" == section) {
            // Any later url inside image replaces the earlier icon address.
            if (channel.icon == null) channel.icon = RssImage(txt) else channel.icon!!.url = txt
        }
    }
}
