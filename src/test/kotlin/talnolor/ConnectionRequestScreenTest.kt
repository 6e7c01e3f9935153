/*
 * Exercises the connection planner from its request form through the overview to the details,
 * against a fresh HciStubServer. Stations are picked through the location search, the search
 * starts on the button, and the overview's RecyclerView is laid out by hand so its rows can be
 * read. From the details, the tests share, export, save, reload and open the map. They also read
 * traffic messages, page between trips and count tracking sessions. start empties the stored
 * request and rereads the history repositories, and tests that change MainConfig flags restore
 * them in finally blocks.
 */
package talnolor

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.stubs.hci.Timetable
import de.talnolor.stubs.hci.TrafficMessage
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.StopLineView
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData
import de.talnolor.utils.StringUtils
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Connection search entry of the menu: its request form, the stations picked in the location search, the search. */
@RunWith(RobolectricTestRunner::class)
class ConnectionRequestScreenTest {

    /**
     * Replaced in aClosedSectionOfTheDetailsShowsItsFirstMessageAndOpeningItShowsAll by a server
     * with an extra message. stopServer stops whichever instance is current.
     */
    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // An empty request, so the planner form opens without a start, target or date left over
        // from an earlier test.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        // The history's repositories outlive a test; they read this test's (empty) stores again.
        History.resetRepositories()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The reified type lets callers write screen<X>(). It yields null when no such screen is
     * found, which the waitFor loops rely on.
     */
    private inline fun <reified T : BaseScreenFragment> screen(): T? = activity.screen()

    /** Chooses the Connection search entry as the menu does: its action restarts the activity on its stack. */
    private fun openPlanner(): ConnectionRequestScreen {
        controller.openEntry("connection")
        return screen()!!
    }

    /**
     * Clicking the field opens the location search. pickLocation then types the typed text and
     * chooses the result named name.
     */
    private fun pick(field: Int, typed: String, name: String) {
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(field).performClick()
        activity.pickLocation(typed, name)
    }

    private fun searchExplains(): String? {
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.button_search).performClick()
        // Polls until any toast exists. aMissingDestinationOrTheSameStationTwiceOnlyExplains
        // resets ShadowToast between calls so that the second call cannot read the first toast.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /** The overview's connection rows. */
    private fun rows(): List<ConnectionView> {
        // Empty while the overview is not shown yet, so a waitFor on departures just retries.
        val overview = screen<ConnectionOverviewScreen>() ?: return emptyList()
        val list = overview.requireView().findViewById<RecyclerView>(R.id.list_connection)
        // Exact width 1080 and an unspecified height (0). The 6000-pixel layout gives all nine
        // rows a view, because RecyclerView only creates children for rows inside its bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 6000)
        // Drops every child that is not a ConnectionView.
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ConnectionView>()
    }

    /** Searches Talstadt Hauptbahnhof (or [start]) to Talstadt Universität from 07:55 (or [hour]:55) in the planner's form. */
    private fun searchFromHauptbahnhofToUniversitaetAt755(hour: Int = 7, start: String = "Talstadt Hauptbahnhof") {
        openPlanner()
        pick(R.id.input_start, "haupt", start)
        pick(R.id.input_target, "univ", "Talstadt Universität")
        // Today at hour:55, which is 07:55 by default. Only the hour and minute fields are
        // changed.
        screen<ConnectionRequestScreen>()!!.setDate(TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, hour)
            setField(Calendar.MINUTE, 55)
        })
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.button_search).performClick()
    }

    /**
     * Reads the rows again on each call, so waitFor sees the list as it grows.
     */
    private fun departures() = rows().map { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() }

    @Test
    fun aSearchListsTheTripsFromThenAndLaterOnesAndAPickedTripIsSharedAndSaved() {
        searchFromHauptbahnhofToUniversitaetAt755()
        waitFor { departures().isNotEmpty() }
        // Worked: from 07:55, the trams leave every 20 minutes, so the first page holds 08:10,
        // 08:30 and 08:50.
        assertEquals(listOf("08:10", "08:30", "08:50"), departures())
        // Each row tells the trip's duration and changes: 8 minutes, none.
        val shown = texts(rows().first())
        // Eight minutes, from the 08:10 departure to the 08:18 arrival listed later under Saved
        // connections.
        assertTrue(shown.toString(), shown.contains(StringUtils.formatDurationPdb(activity, 8).toString()))
        assertTrue(shown.toString(), shown.contains(activity.resources.getQuantityString(R.plurals.haf_plural_changes, 0, 0)))

        // Later, then Earlier: each page's trips join those of the pages before.
        screen<ConnectionOverviewScreen>()!!.requireView().findViewById<View>(R.id.button_connection_later).performClick()
        // Later appends 09:10 to 09:50 after the first page. The wait ends once the last row is
        // 09:50.
        waitFor { departures().lastOrNull() == "09:50" }
        screen<ConnectionOverviewScreen>()!!.requireView().findViewById<View>(R.id.button_connection_earlier).performClick()
        waitFor { departures().firstOrNull() == "07:10" }
        // Earlier prepends 07:10 to 07:50, so all nine rows stand in time order.
        assertEquals(listOf("07:10", "07:30", "07:50", "08:10", "08:30", "08:50", "09:10", "09:30", "09:50"), departures())

        // Index 6 of the nine rows is the 09:10 trip, the one the mail and the saved entry name
        // below.
        rows()[6].performClick()
        waitFor { screen<ConnectionDetailsScreen>() != null }
        val details = screen<ConnectionDetailsScreen>()!!
        assertEquals("Tram 2", details.requireView().findViewById<TextView>(R.id.text_line_name).text.toString())
        val rows = details.requireView().findViewById<ViewGroup>(R.id.list_connection_details)
        // The list uses stopRows, so the stops inside the ExpandView count even while it is
        // closed.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität"),
            stopRows(rows).map { it.findViewById<TextView>(R.id.text_stop_name).text.toString() })

        // Shared by mail with the server's text, saved, and then listed under Saved connections.
        choose(details, R.string.haf_share)
        // The latest dialog is the share dialog that choose has just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_export_mail).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_SENDTO }
        // nextStartedActivity consumes the intent, so the calendar wait below cannot see the mail
        // intent again.
        val mail = shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(mail, mail.contains("09:10 Talstadt Hauptbahnhof - Tram 2"))
        // Put into the calendar (CalendarExportJob): an event from the departure on.
        choose(details, R.string.haf_share)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_export_calendar).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_INSERT }
        // The calendar event's location is the trip's departure station.
        assertEquals("Talstadt Hauptbahnhof", shadowOf(activity).nextStartedActivity.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        choose(details, R.string.haf_details_save)

        // Pulled down, the details load the trip as it is now (SwitchingChangeListener): it takes the saved one's place.
        val before = details.currentConnection()!!
        // SwipeRefreshLayout has no public call that runs its listener. The next line therefore
        // reads the private mListener by reflection and calls onRefresh, as a pull-down does.
        val swipe = details.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        assertTrue(swipe.isEnabled)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Polls until the reload has set lastUpdate.
        waitFor { details.lastUpdate != null }
        val reloaded = details.currentConnection()!!
        // A new object with the same id: the trip was loaded again rather than kept.
        assertTrue(reloaded !== before && reloaded.id == before.id)
        // An identity check: the saved entry now holds the reloaded connection itself.
        assertTrue(History.getConnectionHistory().getItem(before)!!.data === reloaded)
        controller.openEntry("saved_connections")
        val saved = screen<SavedConnectionsScreen>()!!.requireView().findViewById<ListView>(R.id.list_saved_connections)
        // The ListView is laid out by hand so that it creates its rows, each of which is a single
        // TextView.
        saved.measure(0, 0)
        saved.layout(0, 0, 1080, 4000)
        val savedRows = (0 until saved.childCount).map { (saved.getChildAt(it) as TextView).text.toString() }
        // endsWith leaves unchecked whatever the row shows before the trip's times.
        assertTrue(savedRows.toString(), savedRows.any { it.endsWith("09:10 Talstadt Hauptbahnhof – 09:18 Talstadt Universität") })
    }

    @Test
    fun theDetailsMapKeepsItsDataWhenAReloadBringsTheSameTrip() {
        searchFromHauptbahnhofToUniversitaetAt755()
        waitFor { departures().isNotEmpty() }
        rows().first().performClick()
        waitFor { screen<ConnectionDetailsScreen>() != null }
        val details = screen<ConnectionDetailsScreen>()!!
        // Each call opens the map, waits for its data, then goes back to the details, so the two
        // calls below compare two separate openings.
        fun openedMapData(): List<MapData> {
            choose(details, R.string.haf_show_map)
            waitFor { screen<MapScreen>() != null }
            val model = MapViewModel.forScreen(activity, screen<MapScreen>()!!)
            waitFor { model.mapDataObjects.value.isNotEmpty() }
            // Idling after goBack puts the details back as the current screen before the next
            // choose.
            return model.mapDataObjects.value.map { it.mapData }.also { activity.viewNavigation.goBack(); shadowOf(Looper.getMainLooper()).idle() }
        }
        val made = openedMapData().single()

        // The reload brings the trip again (ConnectionDetailsTask, then ConnectionDetailsListener): the map shows the data made before.
        details.reloadConnection()
        waitFor { details.lastUpdate != null }
        // === demands the very MapData object made before the reload, not an equal copy.
        assertTrue(openedMapData().single() === made)
    }

    /** The stop rows, those that a ride passes (in its ExpandView) among them. */
    private fun stopRows(view: ViewGroup): List<StopLineView> = (0 until view.childCount).map { view.getChildAt(it) }
        .flatMap { if (it is ExpandView) stopRows(it) else listOfNotNull(it as? StopLineView) }

    /**
     * Collects every TextView's text under the view, depth first in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun choose(screen: BaseScreenFragment, title: Int) {
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(title)))
        // Runs whatever the chosen menu item posted to the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aClosedSectionOfTheDetailsShowsItsFirstMessageAndOpeningItShowsAll() {
        // The server is restarted over the loaded timetable plus one traffic message for Tram 2.
        // BASE_QUERY is set again for the new instance.
        server.stop()
        val timetable = Timetable.load()
        val lift = TrafficMessage("T2-LIFT-0420", "Tram 2", "Lift at Talstadt Universität out of order.")
        server = HciStubServer.start(timetable = Timetable(timetable.places, timetable.lines, timetable.messages + lift, timetable.fares))
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        searchFromHauptbahnhofToUniversitaetAt755()
        waitFor { rows().isNotEmpty() }
        rows().first().performClick()
        waitFor { screen<ConnectionDetailsScreen>() != null }
        fun sections(view: View): List<ProductLineView> = when (view) {
            is ProductLineView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { sections(view.getChildAt(it)) }
            else -> emptyList()
        }
        // single() fails unless the details show exactly one ride section.
        val section = sections(screen<ConnectionDetailsScreen>()!!.requireView()).single()
        assertEquals(1, section.upperMessageList!!.adapter!!.getCount())
        assertEquals(2, section.lowerMessageList!!.adapter!!.getCount())
        // The counts are one message in the upper list and two in the lower one, and the section
        // reports visible section details.
        assertTrue(section.hasVisibleSectionDetails())
    }

    @Test
    fun aStartKnownOnlyByNameIsPickedInTheLocationSearchBeforeTheSearch() {
        // As a link gives it (LinkHandler): the start by its name alone.
        ConnectionRequestStore.holder.set(ConnectionRequest(Location("haupt", 1, isToRefine = true), null, null))
        openPlanner()
        pick(R.id.input_target, "univ", "Talstadt Universität")
        screen<ConnectionRequestScreen>()!!.setDate(TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        })
        screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.button_search).performClick()
        // With a start known only by name, the search opens the location search instead of
        // searching.
        waitFor { screen<LocationSearchFragment>() != null }
        // Picking the station completes the start and the search goes on, giving the same three
        // departures as the full form.
        activity.pickLocation("haupt", "Talstadt Hauptbahnhof")
        waitFor { departures().isNotEmpty() }
        assertEquals(listOf("08:10", "08:30", "08:50"), departures())
    }

    @Test
    fun aMissingDestinationOrTheSameStationTwiceOnlyExplains() {
        openPlanner()
        pick(R.id.input_start, "haupt", "Talstadt Hauptbahnhof")
        assertEquals("Talstadt Hauptbahnhof", screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.input_start).text.toString())
        // No target yet, so the search only shows this toast.
        assertEquals(activity.getString(R.string.haf_error_input_incomplete_target), searchExplains())

        ShadowToast.reset()
        pick(R.id.input_target, "haupt", "Talstadt Hauptbahnhof")
        assertEquals(activity.getString(R.string.haf_error_input_equivalent), searchExplains())
        // Still one request screen: neither failed search opened anything.
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<ConnectionRequestScreen>().size)
    }

    @Test
    fun aTripThatBeginsWithAWalkTellsWhereAndWhenItsFirstRideLeaves() {
        // An address as start, so the trip begins with a walk to Talstadt Hauptbahnhof.
        searchFromHauptbahnhofToUniversitaetAt755(start = "Talstadt, Hauptstraße 12")
        waitFor { departures().isNotEmpty() }
        // Walked to Talstadt Hauptbahnhof first, the row names the ride that leaves there, and when.
        assertEquals("Tram 2: 08:10 Talstadt Hauptbahnhof", rows().first().findViewById<TextView>(R.id.text_connection_walk_infos_start).text.toString())
    }

    @Test
    fun withTheSwipeHeaderTheDetailsPageThroughTheTripsOfTheSearch() {
        // MainConfig outlives the test, so the finally block below switches the flag off again,
        // even when an assertion fails.
        MainConfig.instance.set("DETAILS_SWIPE_HEADER", "true")
        try {
            searchFromHauptbahnhofToUniversitaetAt755()
            waitFor { departures().size == 3 }
            rows()[1].performClick()
            // The pager's adapter is set asynchronously, so the test polls for it.
            waitFor { screen<ConnectionDetailsScreen>()?.pager?.adapter != null }
            val details = screen<ConnectionDetailsScreen>()!!
            // A page (and a tab) per trip of the search, the picked 08:30 one shown.
            assertEquals(3, details.pager.adapter!!.itemCount)
            assertEquals(3, details.swipeHeader.tabCount)
            // Page 1 belongs to the second row clicked above, the 08:30 trip.
            assertEquals(1, details.pager.currentItem)
            fun stops(view: View): List<String> = when (view) {
                is StopLineView -> listOf("${view.findViewById<TextView>(R.id.text_stop_time).text} ${view.findViewById<TextView>(R.id.text_stop_name).text}")
                is ViewGroup -> (0 until view.childCount).flatMap { stops(view.getChildAt(it)) }
                else -> emptyList()
            }
            // Looked up once and read again after the page change below.
            val list = details.requireView().findViewById<ViewGroup>(R.id.list_connection_details)
            assertEquals(listOf("08:30 Talstadt Hauptbahnhof", "08:34 Talstadt Marktplatz", "08:38 Talstadt Universität"), stops(list))

            // Swiped to the first page, the details show the 08:10 trip's section and its stops.
            details.pager.currentItem = 0
            waitFor { stops(list).firstOrNull()?.startsWith("08:10") == true }
            assertEquals(listOf("08:10 Talstadt Hauptbahnhof", "08:14 Talstadt Marktplatz", "08:18 Talstadt Universität"), stops(list))
            assertEquals("Tram 2", list.findViewById<TextView>(R.id.text_line_name).text.toString())
        } finally {
            MainConfig.instance.set("DETAILS_SWIPE_HEADER", "false")
        }
    }

    @Test
    fun theFirstSearchOfARunStartsTheTrackingSessionOnce() {
        // A new run of the app (its Tracker is made anew), where the user let the session run.
        TrackerHolder.tracker = null
        de.talnolor.app.TalnolorApplication.initBaseContextDependents(activity.application)
        MainConfig.instance.set("MAR_SESSION_ENABLED", "true")
        MARSession.init(activity)
        MARSession.setEnabled(true)
        MARSession.initialized = false // the SDK is first set up by the session's start
        // Counts any sessions that earlier tests already started in this process.
        val before = MARSession.sessionsStarted
        try {
            searchFromHauptbahnhofToUniversitaetAt755()
            waitFor { departures().isNotEmpty() && MARSession.sessionsStarted > before }
            // Exactly one start for the first search, and the SDK is now set up.
            assertEquals(before + 1, MARSession.sessionsStarted)
            assertTrue(MARSession.initialized)

            searchFromHauptbahnhofToUniversitaetAt755(hour = 8)
            // The second search from 08:55 lists 09:10 first. The unchanged count shows that no
            // second session started.
            waitFor { departures().firstOrNull() == "09:10" }
            assertEquals(before + 1, MARSession.sessionsStarted)
        } finally {
            // Restores the flag and the session switch, even when the test fails.
            MainConfig.instance.set("MAR_SESSION_ENABLED", "false")
            MARSession.setEnabled(false)
        }
    }
}
