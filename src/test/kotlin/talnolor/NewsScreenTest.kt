/*
 * Tests the News entry of TalnolorApp against an RssStubServer that is started for each test, with
 * the feeds chosen through RSS_FEEDS as comma-separated URLs set before the entry is opened. The
 * tests lay out the lists of NewsFeedListScreen and NewsFeedScreen by hand to read their rows, and
 * they follow a feed to its items and an item to NewsItemFragment. Other tests read
 * RssRepository's store directly on Dispatchers.IO to see which feeds and push ids were kept. A
 * push subscription is checked at an HciStubServer, and a push message handed to
 * PushRegistrationHandler is shown to reload a stored feed.
 */
package talnolor

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssFeed
import de.talnolor.data.rss.RssRepository
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.stubs.rss.RssStubServer
import de.talnolor.ui.news.view.NewsFeedView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import android.Manifest
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The News entry of the menu: feeds served by the stand-in, their items, an opened item. */
@RunWith(RobolectricTestRunner::class)
class NewsScreenTest {

    private lateinit var server: RssStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter rather than a field, because the controller is only built in start().
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = RssStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
    }

    @After
    fun stopServer() = server.stop()

    /** Chooses the News entry as the menu does: its action restarts the activity on its stack. */
    private fun openNews() {
        // Called a second time in the settings test, so that the entry rereads RSS_FEEDS after the
        // setting has changed.
        controller.openEntry("news")
    }

    /**
     * Delegates to the activity's screen lookup, with the fragment type taken from the call site.
     */
    private inline fun <reified T : BaseScreenFragment> screen(): T? = activity.screen()

    private fun RecyclerView.rows(): List<android.view.View> {
        // Rows exist only after a measure and layout pass; the fixed 4000-pixel height lets every
        // feed or item row be laid out.
        measure(0, 0)
        layout(0, 0, 1080, 4000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * mapNotNull skips rows without the given view, so a list that mixes feed rows and error rows
     * yields only the texts that are asked for.
     */
    private fun RecyclerView.texts(id: Int): List<String> = rows().mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun newsListsTheFeedsAndAFeedShowsItsItemsNewestFirstAndAnItemOpens() {
        MainConfig.instance.set("RSS_FEEDS", server.feedUrl("talstadt.xml"))
        openNews()
        // Kept as a lambda so the screen and its list are looked up afresh on each call, since
        // they appear only after loading.
        val feeds = { screen<NewsFeedListScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.news_list_view) }
        waitFor { feeds()?.rows()?.isNotEmpty() == true }
        // Titles and error texts are joined, so a feed that failed would add its error text and
        // break the single-element list.
        assertEquals(listOf("Talstadt Verkehr"), feeds()!!.texts(R.id.news_feed_title) + feeds()!!.texts(R.id.news_feed_error_text))
        // The channel's icon was downloaded from the feed's server (fetchChannelIcon) and shows
        val icon = feeds()!!.rows().first { it is NewsFeedView }.findViewById<android.widget.ImageView>(R.id.news_feed_icon).drawable
        // The cast fails unless the icon was set as a bitmap, and the 8-pixel width is the size of
        // the image the server returns.
        assertEquals(8, (icon as android.graphics.drawable.BitmapDrawable).bitmap.width)

        // Tapping the feed row is what opens NewsFeedScreen with its items.
        feeds()!!.rows().first { it is NewsFeedView }.performClick()
        val items = { screen<NewsFeedScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.news_list_view) }
        waitFor { items()?.rows()?.isNotEmpty() == true }
        // The shuttle item's validity ended before today, so the parser dropped it.
        assertEquals(listOf("RE 7 & Tram 2 at the Hauptbahnhof", "Tram 2: new timetable from January"), items()!!.texts(R.id.news_item_title))
        // The feed screen's title is the channel's title.
        assertEquals("Talstadt Verkehr", screen<NewsFeedScreen>()!!.title)

        // Because the items are listed newest first, the last row is the January timetable item,
        // which the next screen must show.
        items()!!.rows().last().performClick()
        waitFor { screen<NewsItemFragment>() != null }
        val item = screen<NewsItemFragment>()!!.requireView()
        assertEquals("Tram 2: new timetable from January", item.findViewById<TextView>(R.id.news_item_title).text.toString())
    }

    @Test
    fun aFeedNoLongerInTheSettingsLeavesTheStore() {
        val feed = server.feedUrl("talstadt.xml")
        // Reads the stored channel ids on the IO dispatcher and blocks until it has them; these
        // ids are the feed URLs, as the final assertion shows.
        val stored = { runBlocking(Dispatchers.IO) { RssRepository.getInstance().store.loadFeeds().map { it.channel.id } } }
        // The same feed twice, the second time with "?copy" appended, gives two distinct URLs and
        // so two stored channels.
        MainConfig.instance.set("RSS_FEEDS", "$feed,$feed?copy")
        openNews()
        waitFor { stored().size == 2 }

        // Only the first URL is left in the setting; reopening the entry must drop the "?copy"
        // channel from the store.
        MainConfig.instance.set("RSS_FEEDS", feed)
        openNews()
        waitFor { stored().size == 1 }
        assertEquals(listOf(feed), stored())
    }

    @Test
    fun aFeedThatFailsToLoadShowsTheServersErrorText() {
        // A feed file the server does not have, for which the list shows the CGI_FAIL error string
        // instead of a title.
        MainConfig.instance.set("RSS_FEEDS", server.feedUrl("missing.xml"))
        openNews()
        val feeds = { screen<NewsFeedListScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.news_list_view) }
        waitFor { feeds()?.rows()?.isNotEmpty() == true }

        assertEquals(listOf(activity.getString(R.string.haf_error_code_CGI_FAIL)), feeds()!!.texts(R.id.news_feed_error_text))
    }

    @Test
    fun aFeedsPushButtonSubscribesItAtTheServer() {
        // Started inside the test and stopped in finally, so that it is shut down even when an
        // assertion fails.
        val hci = HciStubServer.start()
        try {
            MainConfig.instance.set("BASE_QUERY", hci.baseQuery)
            MainConfig.instance.set("RSS_FEEDS", server.feedUrl("talstadt.xml"))
            // The notification permission is granted through Robolectric's shadow before the push
            // icon is tapped.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            openNews()
            val feeds = { screen<NewsFeedListScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.news_list_view) }
            // Waits for a NewsFeedView in particular, because the tap below needs its push icon.
            waitFor { feeds()?.rows()?.any { it is NewsFeedView } == true }
            feeds()!!.rows().first { it is NewsFeedView }.findViewById<android.view.View>(R.id.news_push_alarm_icon).performClick()

            // The server keeps subscriptions per user, so they are looked up with the id the
            // handler reports for this activity.
            val userId = PushRegistrationHandler.getInstance().getUserId(activity)
            waitFor { hci.subscriptions.of(userId).isNotEmpty() }
            // single() fails unless exactly one subscription was sent.
            val subscription = hci.subscriptions.of(userId).single()
            assertEquals("rssSubscr", subscription.kind)
            // The channel id's string form is stripped of surrounding quotes so that it can be
            // compared with the plain feed URL.
            assertEquals(server.feedUrl("talstadt.xml"), subscription.body["channelId"].toString().trim('"'))
            // The stored channel carries the server's subscription id as its push id.
            val stored = { runBlocking(Dispatchers.IO) { RssRepository.getInstance().store.loadFeed(server.feedUrl("talstadt.xml"))?.channel?.pushId } }
            // The id is compared as a string, because the channel keeps its push id as a String.
            waitFor { stored() == subscription.id.toString() }
        } finally {
            hci.stop()
        }
    }

    @Test
    fun aPushMessageOfASubscribedFeedHasItLoadedAgain() {
        val feed = server.feedUrl("talstadt.xml")
        val store = RssRepository.getInstance().store
        // A subscribed channel whose items were not loaded yet
        val channel = RssChannel(feed, feed).apply { pushId = "rss-7"; hasSubscribed = true }
        runBlocking(Dispatchers.IO) { store.insertFeed(RssFeed(channel, emptyList())) }

        // The message carries the id "rss-7", which matches the stored channel's push id.
        PushRegistrationHandler.getInstance().onMessageReceived(activity, "rss-7", "Tram 2: new timetable")
        val stored = { runBlocking(Dispatchers.IO) { store.loadFeed(feed)!! } }
        // Stored, and the store free for the next refresh
        waitFor { stored().items.isNotEmpty() && !RssRepository.getInstance().feedLocker.isLocked }
        // The titles are sorted, so the assertion does not depend on the order in which items are
        // stored.
        assertEquals(listOf("RE 7 & Tram 2 at the Hauptbahnhof", "Tram 2: new timetable from January"), stored().items.mapNotNull { it.title }.sorted())
        // Reloading the feed keeps the channel's push id.
        assertEquals("rss-7", stored().channel.pushId)
    }
}
