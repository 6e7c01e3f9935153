package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.JourneyConSection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.data.Location
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.history.History
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import java.util.Calendar

/** The details of a one-change connection found by the stand-in: its rides, their stops, saving it and removing it again. */
@RunWith(RobolectricTestRunner::class)
class ConnectionDetailsScreenTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    private fun oneChangeConnection(): Connection = activity.firstConnection(activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof"))

    /** Opens the details as the overview's click does: a new screen with the selected connection, pushed on the navigation. */
    private fun open(connection: Connection): ConnectionDetailsScreen {
        val screen = ConnectionDetailsScreen()
        screen.setConnection(connection)
        activity.viewNavigation.show(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun ViewGroup.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun theSectionsShowTheirLinesTimesAndStops() {
        val screen = open(oneChangeConnection())
        assertEquals(screen, activity.viewNavigation.currentFragment)
        // Opened without a search (as from the history), the connection isn't reloaded by a pull.
        assertFalse(screen.requireView().findViewById<View>(R.id.swipe_refresh).isEnabled)

        // Each ride between the stop rows of its start, the stops it passes (once its button opens them) and its end.
        val list = screen.requireView().findViewById<ViewGroup>(R.id.list_connection_details)
        val passed = list.rows().filterIsInstance<ExpandView>().single()
        assertEquals(View.GONE, passed.visibility)
        val expand = list.rows().first { it is ProductLineView }.findViewById<View>(R.id.button_right_action)
        expand.performClick()
        assertEquals(View.VISIBLE, passed.visibility)
        assertEquals(activity.getString(R.string.haf_descr_stops_hide), expand.contentDescription)
        val rows = list.rows().flatMap { if (it is ExpandView) it.rows() else listOf(it) }
        assertEquals(
            listOf(
                "08:36 Talstadt Universität", "Tram 2 → Talstadt Hauptbahnhof", "08:40 Talstadt Marktplatz", "08:44 Talstadt Hauptbahnhof",
                "09:00 Talstadt Hauptbahnhof", "RE 7 → Nordheim Bahnhof", "09:14 Nordheim Bahnhof"
            ),
            rows.map { if (it is StopLineView) "${it.text(R.id.text_stop_time)} ${it.text(R.id.text_stop_name)}" else "${it.text(R.id.text_line_name)} ${it.text(R.id.text_direction)}" }
        )
        // Each stop shows its platform where the timetable names one.
        assertEquals(listOf("", "Pl. B", "Pl. 6", "Pl. 3", "Pl. 1"), rows.filterIsInstance<StopLineView>().map { it.text(R.id.text_platform) })
        // Each ride tells how often its line runs.
        assertEquals(listOf("every 20 min", "every 60 min"), rows.filter { it !is StopLineView }.map { it.text(R.id.text_product_cycle) })
        // The list is read out as the trip's spoken description, from its 38 minutes on.
        val description = screen.requireView().findViewById<View>(R.id.list_connection_details).contentDescription.toString()
        assertTrue(description, description.startsWith(activity.getString(R.string.haf_descr_conn_trip_duration, "38 minutes")))
        // Its one change is read out next.
        assertTrue(description, description.contains("; " + activity.resources.getQuantityString(R.plurals.haf_plural_changes_description, 1, 1) + ";"))
    }

    @Test
    fun savingPutsTheConnectionIntoTheHistory() {
        val connection = oneChangeConnection()
        val screen = open(connection)
        assertFalse(History.isStored(connection))

        fun pick(title: Int) {
            val menu = RoboMenu(activity)
            screen.onCreateOptionsMenu(menu, activity.menuInflater)
            screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(title)))
        }
        pick(R.string.haf_details_save)
        assertTrue(History.isStored(connection))
        assertEquals(listOf("Tram 2", "RE 7"), History.getConnectionHistory().getItem(connection)!!.data.sections.map { it.name })

        // Once saved, the same action removes it again.
        pick(R.string.haf_details_saved_remove)
        assertFalse(History.isStored(connection))

        // Saved and removed elsewhere (the saved connections' list), the action follows the history (SwitchObserver).
        pick(R.string.haf_details_save)
        History.delete(connection, true)
        shadowOf(Looper.getMainLooper()).idle()
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        assertTrue(menu.findMenuItem(activity.getString(R.string.haf_details_save)) != null)
    }

    @Test
    fun theQuickActionsShowTheTripAlarmsState() {
        val request = activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof")
        val connection = activity.firstConnection(request)
        runBlocking { PushAboRepositoryHolder.instance.storeAbos(listOf(ConnectionPushAbo(connection, request).apply { id = "21"; selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false) })) }
        val view = open(connection).requireView()

        // ConnectionDetailsUpdater (posted by updateContent): the connection's head, and, opened without
        // its search, no new alarm; the stored alarm is read off the main thread (SubscriptionStateLoader).
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.header_connection_details).visibility)
        assertEquals(activity.getString(R.string.haf_connection_subscription_disabled), view.text(R.id.text_subscription_info))
        waitFor { view.findViewById<View>(R.id.subscription_state_message).visibility == View.VISIBLE }
        assertEquals("Trip alarm: Mon – Fri", view.text(R.id.subscription_state_message))
        assertEquals(activity.getString(R.string.haf_push_trip_alarm_set), view.text(R.id.button_quickaction_push))
        // A trip that runs can be followed by the trip companion; no offline hint.
        assertTrue(view.findViewById<View>(R.id.button_quickaction_navigate).isEnabled)
        assertEquals(View.GONE, view.findViewById<View>(R.id.text_offline_hint).visibility)
    }

    @Test
    fun aDelayedTrainShowsItsRealTime() {
        val connection = oneChangeConnection()
        val train = connection.sections.last() as JourneyConSection
        val stops = train.stops.stops
        val late = train.copy(stops = train.stops.copy(stops = stops.dropLast(1) + stops.last().copy(arrivalRealTime = 919)))
        val list = open(connection.copy(sections = connection.sections.dropLast(1) + late)).requireView().findViewById<ViewGroup>(R.id.list_connection_details)
        // The train reaches Nordheim five minutes late: its row shows the real time, not the timetable's 09:14.
        assertEquals("09:19", (list.rows().last { it is StopLineView } as StopLineView).text(R.id.text_stop_time))
    }

    @Test
    fun aCancelledTripCantBeFollowed() {
        val connection = oneChangeConnection().copy(problemState = TalnolorDataTypes.ProblemState.CANCEL)
        val view = open(connection).requireView()
        // ConnectionDetailsUpdater disables the trip companion's quick action (ConnectionStatus.isCancelled).
        assertFalse(view.findViewById<View>(R.id.button_quickaction_navigate).isEnabled)
    }
}
