/*
 * Robolectric tests of the nearby-stations list, opened either from the menu's "nearby" entry or
 * from the planner's nearby button. Each test starts a fresh server, empties the history and sets
 * up the activity, then points BASE_QUERY at the server. atMarktplatzAt0755 sets the scene before
 * the list opens. rows lays out the RecyclerView by hand and reads each row as its name and
 * distance, so the waits can count rows. stop puts DateTimeUtils back on the system default clock.
 */
package talnolor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.time.Clock

/** The menu's Nearby stations entry: the stations around the device position, nearest first. */
@RunWith(RobolectricTestRunner::class)
class NearbyStopsTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        server = HciStubServer.start()
        // Emptied before the activity starts, so no history left by earlier tests is loaded into
        // it.
        History.resetRepositories()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        server.stop()
        // Replaces any clock fixed during the test with the system default one, for the tests that
        // follow.
        DateTimeUtils.setClock(Clock.systemDefaultZone())
    }

    private fun NearbyStopsFragment.rows(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.list_nearby_locations)
        // measure(0, 0) means an unspecified size on both sides. The 1080 x 4000 layout then lets
        // the RecyclerView create its rows without a real layout pass.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // Each row reads as its name and distance separated by one space, such as "Talstadt
        // Hauptbahnhof 490 m".
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            "${it.findViewById<TextView>(R.id.text_location_head_name).text} ${it.findViewById<TextView>(R.id.text_location_distance).text}"
        }
    }

    @Test
    fun theStationsAroundThePositionShowNearestFirstAndATapOpensTheBoard() {
        atMarktplatzAt0755()
        controller.openEntry("nearby")
        val screen = { controller.get().screen<NearbyStopsFragment>() }
        // Rows appear once the stations are loaded; four are inside the radius.
        waitFor { screen()?.rows()?.size == 4 }
        // Bergdorf (5 km) and Nordheim (6 km) lie outside the nearby radius.
        assertEquals(
            listOf("Talstadt Marktplatz 0 m", "Talstadt Hauptbahnhof 490 m", "Talstadt Universität 629 m", "Talstadt Hauptfriedhof 1.2 km"),
            screen()!!.rows()
        )

        val list = screen()!!.requireView().findViewById<RecyclerView>(R.id.list_nearby_locations)
        // A station's notice shows in one line under its name; a station without one shows none.
        val info = (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.text_location_info) }
        assertEquals("Tram 2 stops in Marktgasse during the construction works.", info[0].text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), info.map { it.visibility })
        // Row 1 is Talstadt Hauptbahnhof at 490 m.
        list.getChildAt(1).performClick()
        waitFor { controller.get().screen<StationTableFragment2>() != null }
        assertEquals("Talstadt Hauptbahnhof", controller.get().screen<StationTableFragment2>()!!.viewModel.startLocation.name)
    }

    @Test
    fun aStationPickedNearbyInThePlannerFillsItsOpenEndAndIsSearched() {
        atMarktplatzAt0755()
        // Only the middle part of the stored request is set, to the university station.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, controller.get().station("Talstadt Universität"), null))
        controller.openEntry("connection")
        // Opens the nearby list from the planner form rather than from the menu.
        controller.get().screen<de.talnolor.ui.planner.screen.ConnectionRequestScreen>()!!.requireView().findViewById<View>(R.id.button_nearby).performClick()
        val screen = { controller.get().screen<NearbyStopsFragment>() }
        waitFor { screen()?.rows()?.size == 4 }
        screen()!!.requireView().findViewById<RecyclerView>(R.id.list_nearby_locations).getChildAt(1).performClick()
        // Hauptbahnhof became the start; the complete request is searched at once.
        waitFor { controller.get().departures().isNotEmpty() }
        assertEquals("Talstadt Hauptbahnhof", ConnectionRequestStore.holder.get()!!.startLocation!!.name)
        // The three departures found for the completed request, in list order.
        assertEquals(listOf("08:10", "08:30", "08:50"), controller.get().departures())
    }
}
