/*
 * Runs trip-planner features of TalnolorApp against an HciStubServer. A connection saved with
 * History.add is listed on the saved-connections screen, and an empty list offers a button into
 * the planner. Share texts are built locally by TripShareTextBuilder and fetched from the server
 * through ShareRequestSender. Each test starts its own server and builds the activity. It then
 * points BASE_QUERY at the server and clears History, so trip requests made afterwards reach this
 * server and only this test's saved trips are listed.
 */
package talnolor

import android.widget.ListView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.StringUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.util.Calendar

/** Saved trips: a connection of the trip planner kept in the history, listed under the menu entry, and its share texts. */
@RunWith(RobolectricTestRunner::class)
class SavedConnectionsTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter, so each read gives the controller's current activity instance.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        History.resetRepositories()
    }

    @After
    fun stopServer() = server.stop()

    /** The first connection from the Hauptbahnhof to the Universität after 7:55 (Tram 2, 08:10 - 08:18). */
    private fun connection(): Connection = activity.firstConnection(activity.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität"))

    @Test
    fun aSavedConnectionIsListedUnderSavedTrips() {
        val connection = connection()
        History.add(connection, TalnolorDateTime())

        controller.openEntry("saved_connections")
        val screen = activity.screen<SavedConnectionsScreen>()!!

        val list = screen.requireView().findViewById<ListView>(R.id.list_saved_connections)
        // A ListView makes child views for its rows only during layout. Measuring and laying it
        // out in a 1080 by 4000 box turns each visible row into a child, so childCount counts
        // them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        // The day is formatted from the connection's own departure date, so the expected row
        // follows the day the test runs on rather than a fixed date.
        val day = StringUtils.getNiceDate(activity, connection.departureDate)
        assertEquals(listOf("$day, 08:10 Talstadt Hauptbahnhof – 08:18 Talstadt Universität"), rows)
    }

    @Test
    fun withoutSavedTripsTheScreenOpensThePlanner() {
        controller.openEntry("saved_connections")
        val view = activity.screen<SavedConnectionsScreen>()!!.requireView()

        // With History cleared and nothing added, the screen offers this plan button.
        view.findViewById<android.view.View>(R.id.button_saved_connections_plan).performClick()
        waitFor { activity.screen<de.talnolor.ui.planner.screen.ConnectionRequestScreen>() != null }
        assertTrue(activity.screen<de.talnolor.ui.planner.screen.ConnectionRequestScreen>() != null)
    }

    @Test
    fun theShortShareTextNamesTheChange() {
        val content = ShareContent(activity.firstConnection(activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")), ShareContent.ShareType.SHORT)
        TripShareTextBuilder.fillShareTexts(activity, content)
        // Passing the text as the assertion message prints the whole text when it lacks the
        // expected part.
        assertTrue(content.text, content.text.contains("), via Talstadt Hauptbahnhof (RE 7, dep 09:00"))
    }

    @Test
    fun theShareTextsHoldTheStationsAndTimes() {
        val connection = connection()

        val content = ShareContent(connection, ShareContent.ShareType.LONG)
        TripShareTextBuilder.fillShareTexts(activity, content)
        assertTrue(content.title, content.title.startsWith("Trip from Talstadt Hauptbahnhof to Talstadt Universität"))
        assertTrue(content.text, content.text.endsWith("Tram 2\n-> Bergdorf Kirche\ndep 08:10 Talstadt Hauptbahnhof, platform 5\narr 08:18 Talstadt Universität"))

        // The server's text for the same trip, found by its reconstruction key.
        val shared = runBlocking {
            // The suspend call runs inside runBlocking. getOrThrow rethrows a failed result, and
            // the success is cast to a StringPair of title and text.
            ShareRequestSender(activity).sendShareRequest(HciTransport(activity), ShareTarget(connection, null, null, ShareTarget.Mode(null)))
        }.getOrThrow() as StringPair
        assertEquals("Talstadt Hauptbahnhof - Talstadt Universität", shared.first)
        // Unlike the local long text with its line breaks, the server's text puts the legs on one
        // line joined by " - ".
        assertTrue(shared.second, shared.second.endsWith("08:10 Talstadt Hauptbahnhof - Tram 2 -> Bergdorf Kirche - 08:18 Talstadt Universität"))
    }
}
