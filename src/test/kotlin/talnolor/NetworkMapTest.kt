/*
 * Tests the network map screens of TalnolorApp under Robolectric against a NetworkMapStubServer
 * started anew for each test. start() points NETWORKMAP_SERVER_URL at the server's list URL and
 * sets up WorkManager with a SynchronousExecutor before it builds the activity, and stopServer
 * shuts the server down afterwards. The helpers lay out the list of NetworkMapFragment by hand and
 * read its row texts. With them the tests find rows by title, tap them and then check the files in
 * the external "tiles" directory, the error text, or the URL that WebViewScreen receives.
 */
package talnolor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.networkmap.NetworkMapStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.util.zip.ZipFile

/** The network map entries: the plans that the stand-in lists, a download through NetworkMapWorker. */
@RunWith(RobolectricTestRunner::class)
class NetworkMapTest {

    private lateinit var server: NetworkMapStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * Read through the controller on each access, because the controller is only assigned in
     * start().
     */
    private val activity get() = controller.get()
    /**
     * The directory where the tests look for the downloaded zip and its preview image.
     */
    private val tiles get() = activity.getExternalFilesDir("tiles")

    @Before
    fun start() {
        server = NetworkMapStubServer.start()
        // Set before the activity is built, so the screen's list request goes to this server.
        MainConfig.instance.set("NETWORKMAP_SERVER_URL", server.listUrl)
        // This must run before setup(), so that work the screen enqueues finds a test WorkManager,
        // and the synchronous executor runs that work on the enqueuing thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
    }

    @After
    fun stopServer() = server.stop()

    private fun rows(): List<View> {
        // Returns an empty list while the fragment or its view is absent, so the waitFor
        // conditions can call it before the screen exists.
        val list = activity.screen<NetworkMapFragment>()?.view?.findViewById<RecyclerView>(R.id.list_network_maps) ?: return emptyList()
        // A RecyclerView creates its child rows only once it is measured and laid out; the
        // 4000-pixel height leaves room for every row these lists hold.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.text?.toString()
    /**
     * first throws if no laid-out row has this title, so it is only called after rows have
     * appeared.
     */
    private fun row(title: String) = rows().first { text(it, R.id.text_network_title) == title }
    private fun errorText() = activity.screen<NetworkMapFragment>()!!.requireView().findViewById<TextView>(R.id.text_network_error)

    @Test
    fun networkMapsListsItsGroupsPlansAndATapDownloadsThePlanThroughTheWorker() {
        controller.openEntry("networkmaps")
        waitFor { rows().isNotEmpty() }
        // The first entry is the group's header row, and the two plans follow it.
        assertEquals(listOf("Network maps", "Talstadt network", "Night network"), rows().map { text(it, R.id.text_network_title) })

        row("Talstadt network").performClick()
        // The preview image is what the test waits on, and the zip is then opened to count its
        // entries.
        waitFor { File(tiles, "talstadt-net.png").exists() }
        // The worker stored the plan's three tiles and copied tile 3/4/3 as its preview.
        assertEquals(3, ZipFile(File(tiles, "talstadt-net.zip")).use { it.size() })
        // row() is looked up again on every check, because the list may rebind its views once the
        // download state changes.
        waitFor { text(row("Talstadt network"), R.id.text_network_state)!!.startsWith("Downloaded") }
    }

    @Test
    fun aPlanWhoseTilesTheServerLacksShowsTheOfflineErrorAndKeepsNoFile() {
        controller.openEntry("networkmaps")
        waitFor { rows().isNotEmpty() }
        row("Night network").performClick()
        waitFor { errorText().visibility == View.VISIBLE }

        assertEquals(activity.getString(R.string.haf_error_device_offline), errorText().text.toString())
        // A failed download leaves no zip behind.
        assertFalse(File(tiles, "talstadt-night.zip").exists())
    }

    @Test
    fun constructionShowsOnlyTheConstructionGroupWithoutHeaders() {
        controller.openEntry("construction")
        waitFor { rows().isNotEmpty() }
        assertEquals(listOf("Bridge works"), rows().map { text(it, R.id.text_network_title) })
    }

    @Test
    fun aPlanWithoutTilesOpensItsPlanFile() {
        controller.openEntry("tarifmaps")
        waitFor { rows().isNotEmpty() }
        row("Fare zones").performClick()
        waitFor { activity.screen<WebViewScreen>() != null }
        // The expected URL is the server's list URL with "files/plan.png" appended, read from the
        // argument key that WebViewScreen is given.
        assertEquals(server.listUrl + "files/plan.png", activity.screen<WebViewScreen>()!!.requireArguments().getString("de.talnolor.framework.WebViewScreen.URL"))
    }
}
