package de.talnolor.data.rss

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Xml
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import de.talnolor.app.MainConfig
import haf.RssContentHandler
import haf.RssParserHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import talnolor.RequestError
import talnolor.RequestException
import talnolor.RssDao
import talnolor.RssImage
import talnolor.TalnolorDateTime
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Hashtable

/**
 * The app's news feeds (RSS channels and their items), created once at app start.
 */
class RssRepository private constructor(val context: Context) {
    val repository = RssMessageRepository()

    private val database: RssDatabase = Room.databaseBuilder(context, RssDatabase::class.java, "rss.db").addMigrations(RssDatabase_Impl.MIGRATION_1_2).build()

    /** Stored channels and items; call off the main thread. */
    val store: RssDao get() = database.rssDao()

    val feedStore = RssFeedStore(database)

    /** Tells that a channel got a push message (RssEvent.Changed), once: it holds no value after. */
    val events = MutableLiveData<RssEvent.Changed?>()

    private val mainThread = Handler(Looper.getMainLooper())

    /** Held while a feed is downloaded into the store, so two refreshes do not interleave. */
    val feedLocker = Mutex()

    /**
     * The feeds that the setting RSS_FEEDS lists (URLs separated by commas), in its order; the URL
     * is the channel's id.
     */
    fun configuredChannels(): List<RssChannel> =
        MainConfig.instance.getString("RSS_FEEDS", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
            .mapIndexed { position, url ->
                // A feed takes push subscriptions where the app has push messages at all.
                RssChannel(url, url).apply { listPosition = position + 1; subscribable = MainConfig.instance.isPushEnabled(Int.MAX_VALUE) }
            }

    /** Downloads the channel's feed and stores it; throws what the download or the parsing threw. */
    suspend fun refreshChannel(channel: RssChannel) {
        val feed = downloadFeed(channel)
        feedLocker.withLock { saveFeed(feed) }
    }

    suspend fun downloadFeed(channel: RssChannel): RssFeed = withContext(Dispatchers.IO) {
        val connection = URL(channel.url).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw RequestException(RequestError.OfflineErrorCode.CGI_FAIL, connection.responseCode.toString())
            }
            val feed = RssFeed(channel, emptyList())
            connection.inputStream.use { parse(it, RssParserHandler(TalnolorDateTime(), feed)) }
            feed
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Keeps what only the stored copy knows (subscription, read items) and replaces the rest. The
     * caller holds [feedLocker].
     */
    suspend fun saveFeed(feed: RssFeed) = withContext(Dispatchers.IO) {
        store.loadFeed(feed.channel.id)?.let { feed.updateFrom(it) }
        store.insertFeed(feed)
        repository.unreadCount = store.loadFeeds().sumOf { it.hasMoreItems() }
    }

    /** The bytes of an icon or image; null when it has no URL or the download fails. */
    suspend fun loadIconBytes(icon: RssImage?, context: Context): ByteArray? = withContext(Dispatchers.IO) {
        val url = icon?.externalUrl ?: icon?.url ?: return@withContext null
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.use { it.readBytes() } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * A push message came for the subscription [pushId]: when a news channel holds that
     * subscription, the message is kept as the channel's event and told.
     */
    suspend fun onPushMessage(pushId: String, message: String) = withContext(Dispatchers.IO) {
        val channel = store.loadFeedByPushId(pushId)?.channel ?: return@withContext
        store.insertEvent(RssEvent(channel.id, System.currentTimeMillis(), message))
        // A screen that starts observing later has nothing to catch up on.
        mainThread.post {
            events.value = RssEvent.Changed(channel.id)
            events.value = null
        }
    }

    suspend fun markRead(item: RssItem) = withContext(Dispatchers.IO) {
        item.id?.let { store.markRead(it) }
        repository.unreadCount = store.loadFeeds().sumOf { it.hasMoreItems() }
    }

    /**
     * Hands the document to the handler element by element: an opening tag with the text that
     * directly follows it, a closing tag as "/name".
     */
    private fun parse(input: InputStream, handler: RssContentHandler) {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(input, null)
        var openTag: String? = null
        var openAttributes: Hashtable<String, String>? = null
        val text = StringBuilder()
        fun flush() {
            openTag?.let { handler.onElement(it, openAttributes, text.toString().trim()) }
            openTag = null
            text.setLength(0)
        }
        handler.onDocumentStart()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    flush()
                    openTag = parser.name
                    openAttributes = Hashtable<String, String>().apply {
                        for (i in 0 until parser.attributeCount) put(parser.getAttributeName(i), parser.getAttributeValue(i))
                    }
                }
                XmlPullParser.TEXT, XmlPullParser.CDSECT, XmlPullParser.ENTITY_REF -> if (openTag != null) text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    flush()
                    handler.onElement("/" + parser.name, null, null)
                }
            }
            event = parser.nextToken()
        }
        handler.onDocumentEnd()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: RssRepository? = null

        @JvmStatic
        @Synchronized
        fun initializeRepository(context: Context) {
            if (instance == null) {
                instance = RssRepository(context.applicationContext ?: context)
            }
        }

        @JvmStatic
        fun getInstance(): RssRepository =
            instance ?: throw IllegalStateException("RssRepository.initializeRepository was not called")
    }
}
