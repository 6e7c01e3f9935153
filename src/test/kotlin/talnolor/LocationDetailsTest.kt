/*
 * Checks the station board's head and the info tab that it opens, under Robolectric with a
 * per-test stub server behind BASE_QUERY. openBoard shows a departure board for a named station at
 * 07:55 and idles the main looper. openInfo taps the board's head and returns a lookup for the
 * newest StationInfoFragment that has a view. The events tests also start an events stub and fix
 * the clock through onEventsDay, and they read the Compose content through its semantics tree.
 * Other tests load station details directly and watch the board's options while it loads.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.stubs.events.EventsStubServer
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import haf.LocationDetailsCoroutine
import kotlinx.coroutines.runBlocking
import de.talnolor.ui.view.LocationView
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
import org.robolectric.fakes.RoboMenu
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar

/** The board's station head and the details tab it opens. */
@RunWith(RobolectricTestRunner::class)
class LocationDetailsTest {

    private lateinit var server: HciStubServer
    private lateinit var activity: TalnolorApp

    @Before
    fun start() {
        // Compose keeps the frame clock of the first test's Choreographer (see EventsTest)
        (AndroidUiDispatcher::class.java.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>).remove()
        server = HciStubServer.start()
        activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    private fun openBoard(station: String): StationTableFragment2 {
        // Only hour and minute are set; the date part stays as TalnolorDateTime was constructed.
        val time = TalnolorDateTime().apply { setField(Calendar.HOUR_OF_DAY, 7); setField(Calendar.MINUTE, 55) }
        val screen = StationTableScreenFactory.create(null, DepartureRequest(activity.station(station), time, true), false, false)
        activity.viewNavigation.show(screen, 7)
        // Idling runs the work posted while the screen is shown, so its view exists when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** The details tab that the board's station head opens. */
    private fun openInfo(station: String): () -> StationInfoFragment? {
        openBoard(station).requireView().findViewById<View>(R.id.root_location_head).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A lambda rather than a result: each call searches the child fragments of every top-level
        // fragment again. It therefore finds the tab once it exists and skips any instance whose
        // view is gone.
        return { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<StationInfoFragment>().lastOrNull { it.view != null } }
    }

    @Test
    fun theStationHeadOpensTheDetailsWithTheLinesThatLeaveTheStation() {
        val info = openInfo("Talstadt Marktplatz")
        // Also re-read on each call, because the table appears only after the details load.
        val table = { info()?.view?.findViewById<TableLayout>(R.id.table_data_grid) }
        waitFor { table() != null }
        // Each row becomes its cells' texts joined by spaces, giving strings such as "Tram 2
        // Bergdorf Kirche".
        val rows = (0 until table()!!.childCount).map { r ->
            val row = table()!!.getChildAt(r) as TableRow
            (0 until row.childCount).joinToString(" ") { (row.getChildAt(it) as TextView).text }
        }
        assertEquals("Lines", info()!!.requireView().findViewById<TextView>(R.id.text_data_grid_title).text.toString())
        // One row for each direction the tram leaves in.
        assertEquals(listOf("Tram 2 Bergdorf Kirche", "Tram 2 Talstadt Hauptbahnhof"), rows)
    }

    /** The info tab's events content (StationContent): its semantics nodes. */
    private fun stationEvents(info: StationInfoFragment?): List<SemanticsNode> {
        // The ComposeView's first child is taken as the Compose root. While it, the view or the
        // fragment is missing, the result is an empty list, so callers can poll.
        val root = info?.view?.findViewById<ComposeView>(R.id.compose_station_events)?.getChildAt(0) as? ViewRootForTest ?: return emptyList()
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // Measures and lays out first, so the semantics tree matches the latest composition.
        root.measureAndLayoutForTest()
        // The unmerged tree keeps each text on its own node; all() lists a node and then, depth
        // first, each of its children.
        return root.semanticsOwner.unmergedRootSemanticsNode.all()
    }

    /**
     * A node with no Text property gives an empty list.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Runs [check] with the served event data, on the 19th of December (the data's day of several events). */
    private fun onEventsDay(check: () -> Unit) {
        val events = EventsStubServer.start()
        // The finally block stops the events stub and restores the system clock even when check
        // fails, so later tests do not inherit either.
        try {
            MainConfig.instance.set("EVENTS_URL", events.fileUrl("talstadt.json"))
            // 10:00 on that day, in the system default zone.
            DateTimeUtils.setClock(Clock.fixed(ZonedDateTime.of(2026, 12, 19, 10, 0, 0, 0, ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()))
            check()
        } finally {
            events.stop()
            DateTimeUtils.setSystemClock()
        }
    }

    @Test
    fun theDetailsShowTheStationsEventsOfTheDay() = onEventsDay {
        val info = openInfo("Talstadt Marktplatz")
        val texts = { stationEvents(info()).flatMap { it.texts() } }
        waitFor { "Advent concert" in texts() }
        // That day's events elsewhere (the gala, the organ evening) are not the station's
        assertEquals(listOf("Advent concert"), texts().filter { it in setOf("Advent concert", "Swimming gala", "Organ evening", "Winter run") })
    }

    @Test
    fun withoutEventsTheDetailsPlanAJourneyToTheStationOrShowItOnTheMap() = onEventsDay {
        // Takes a lookup rather than a fragment, since the tab is found again on each poll; text
        // is a string resource id.
        fun tap(info: () -> StationInfoFragment?, text: Int) {
            // The first node whose texts include the resource's string.
            val label = { stationEvents(info()).firstOrNull { activity.getString(text) in it.texts() } }
            waitFor { label() != null }
            // The click is the button's, around its label
            generateSequence(label()) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
            // Idling runs the navigation that the click started.
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap(openInfo("Talstadt Hauptbahnhof"), R.string.haf_events_plan_journey)
        // The plan button sets the station as the target of the request that
        // ConnectionRequestStore holds, and the connection entry becomes the current screen.
        assertEquals("Talstadt Hauptbahnhof", ConnectionRequestStore.holder.get()!!.targetLocation!!.name)
        assertEquals(NavigationActionProvider.getActionByTag("connection"), activity.viewNavigation.currentScreen)

        // A new board and tab are opened, because the first tap left them for the connection
        // screen.
        tap(openInfo("Talstadt Hauptbahnhof"), R.string.haf_events_detail_map)
        // Re-read on each poll: it asks the view model of the map screen now shown for the name of
        // its selected location.
        val picked = { MapViewModel.forScreen(activity, activity.viewNavigation.currentFragment as MapScreen).selection.value?.location?.name }
        waitFor { picked() != null }
        assertEquals("Talstadt Hauptbahnhof", picked())
    }

    @Test
    fun aStationPickedByNameShowsNoCurrentPositionMark() {
        val board = openBoard("Talstadt Hauptbahnhof")
        // The mark is looked up inside the LocationView that forms the board's head.
        val mark = board.requireView().findViewById<LocationView>(R.id.root_location_head).findViewById<TextView>(R.id.text_location_current_position)
        waitFor { mark.visibility == View.GONE }
        assertEquals(View.GONE, mark.visibility)
    }

    @Test
    fun theDetailsBringTheStationsNoticeAndNoLinesWhereNoneLeaves() {
        // As the info tab and the map's flyout load them.
        fun details(name: String) = runBlocking { LocationDetailsCoroutine(activity.station(name), activity).load() }.getOrThrow()
        // getOrThrow fails the test if the load gives an error; infotexts holds the station's
        // notices.
        assertEquals(listOf("Tram 2 stops in Marktgasse during the construction works."), details("Talstadt Marktplatz").infotexts.map { it.text })
        // The regional trains end at Nordheim: no grid of lines.
        assertTrue(details("Nordheim Bahnhof").dataGrids.isEmpty())
    }

    @Test
    fun theBoardsOptionsWaitWhileItLoads() {
        val board = openBoard("Talstadt Marktplatz")
        // A fresh RoboMenu is inflated on each call, so the item reflects the board's state at
        // that moment.
        val options = { RoboMenu(activity).also { board.onCreateOptionsMenu(it, activity.menuInflater) }.findMenuItem(activity.getString(R.string.haf_options)) }
        // Waits until the first load has ended and the options item is enabled.
        waitFor { board.viewModel.isLoading.value == false && options().isEnabled }
        // A reload of the board (its facade sets the flag while it asks the server) takes them away until it is done.
        board.viewModel.isLoading.value = true
        assertFalse(options().isEnabled)
        assertFalse(board.onOptionsItemSelected(options()))
        board.viewModel.isLoading.value = false
        assertTrue(options().isEnabled)
    }
}
