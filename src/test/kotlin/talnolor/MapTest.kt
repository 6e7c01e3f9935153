/*
 * Opens map screens on the HaconMapComponent engine against an HciStubServer and checks what the
 * engine was given: the live map configuration, the click event, and a connection's lines, markers
 * and camera. Each test waits for shownMap() to turn non-null before reading the engine. The
 * details test opens a ConnectionDetailsScreen through viewNavigation, idles the looper, and then
 * picks its map action through pick().
 */
package talnolor

import android.os.Looper
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu

/** The map screen with the stand-in engine: the live map entry, a connection shown on the map. */
@RunWith(RobolectricTestRunner::class)
class MapTest {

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

    /** The engine of the shown map screen, once the screen has loaded it. */
    private fun shownMap(): HaconMapComponent? = activity.screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    /** Chooses the menu action titled [title] of [screen]. */
    private fun pick(screen: BaseScreenFragment, title: Int) {
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(title)))
    }

    @Test
    fun theLiveMapEntryOpensTheLiveMapOnTheEngine() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        // The engine's configuration name matches the entry that was opened.
        assertEquals("livemap", shownMap()!!.configuration.name)
    }

    @Test
    fun aTapOnTheEnginesViewIsTheMapsClickEvent() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        val screen = activity.screen<MapScreen>()!!
        var taps = 0
        // Only non-null values are counted, so one tap must give exactly one event.
        screen.viewModel.clickSource.observe(screen.viewLifecycleOwner) { if (it != null) taps++ }
        shownMap()!!.getView(activity).performClick()
        // Idling lets the click's event reach the observer before counting.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, taps)
    }

    @Test
    fun theDetailsMapActionShowsTheConnectionsLinesAndStops() {
        val connection = activity.firstConnection(activity.tripRequest("Talstadt Universität", "Nordheim Bahnhof"))
        val details = ConnectionDetailsScreen().apply { setConnection(connection) }
        // The details screen is shown and idled before its menu is built, so its view exists.
        activity.viewNavigation.show(details, 7)
        shadowOf(Looper.getMainLooper()).idle()
        pick(details, R.string.haf_show_map)

        waitFor { shownMap()?.lines?.isNotEmpty() == true }
        val map = shownMap()!!
        // One line a ride, through its stops in order; a marker on every stop.
        assertEquals(connection.sections.map { s -> s.stops.map { it.location.geoPoint } }, map.lines.map { it.lineAsList.distinct() })
        // Names are compared as sets, so a stop shared by two sections counts once and order does
        // not matter.
        assertEquals(connection.sections.flatMap { s -> s.stops.map { it.location.name } }.toSet(), map.markers.map { it.name }.toSet())
        // The camera takes in the whole trip.
        assertEquals(connection.sections.flatMap { s -> s.stops.map { it.location.geoPoint } }.toSet(), map.camera!!.bounds.toSet())
    }
}
