package talnolor

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.map.screen.MapScreen
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.view.ConnectionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenu

/** The map reached from a search's overview or from a map link: the connections listed below it, the place a link names. */
@RunWith(RobolectricTestRunner::class)
class ConnectionsOnMapTest {

    private lateinit var server: HciStubServer

    @Before
    fun start() {
        server = HciStubServer.start()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() = server.stop()

    /**
     * setup takes the activity through its startup lifecycle with the link as its intent, so the
     * link is handled before the test reads any screen.
     */
    private fun open(link: String): TalnolorApp =
        Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /** The departure time of the connection that the map shows. */
    private fun TalnolorApp.drawnDeparture(): String? =
        (screen<MapScreen>()?.viewModel?.mapData?.value?.pair?.data as? Connection)?.let { de.talnolor.utils.StringUtils.getNiceTime(this, it.departureDate.withHhmm(it.origin.departureTime)) }

    @Test
    fun theOverviewsConnectionsListBelowTheMapAndAPickedOneIsDrawn() {
        val activity = open("talnolor://products?context=TP&ulVersion=1&SID=8000001&ZID=8000004&time=07:55")
        waitFor { activity.departures().isNotEmpty() }
        val overview = activity.screen<ConnectionOverviewScreen>()!!
        val menu = RoboMenu(activity)
        overview.onCreateOptionsMenu(menu, activity.menuInflater)
        overview.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_show_map)))

        // The map screen fills asynchronously, so the test waits until the list holds exactly
        // three ConnectionView rows before reading any of them.
        waitFor { activity.screen<MapScreen>()?.view?.findViewById<ViewGroup>(R.id.list_map_connections)?.childCount == 3 }
        val list = activity.screen<MapScreen>()!!.requireView().findViewById<ViewGroup>(R.id.list_map_connections)
        val rows = (0 until list.childCount).map { list.getChildAt(it) as ConnectionView }
        assertEquals(listOf("08:10", "08:30", "08:50"), rows.map { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() })
        // The first one is drawn at once.
        waitFor { activity.drawnDeparture() != null }
        // getNiceTime formats the drawn 810 departure as "8:10 AM", while the list rows show
        // "08:10".
        assertEquals("8:10 AM", activity.drawnDeparture())

        // A tap loads the picked one as it is now, and it takes the first one's place.
        rows[1].performClick()
        waitFor { activity.drawnDeparture() == "8:30 AM" }
        assertEquals(listOf(false, true, false), rows.map { it.isSelected })
        // Only one Connection is among the map's data objects after the tap, so the picked one
        // replaces the first one rather than being added beside it.
        assertEquals(1, activity.screen<MapScreen>()!!.viewModel.mapDataObjects.value.count { it.pair.data is Connection })

        // Tapped again, the picked one comes into view after the map was moved away.
        val map = activity.screen<MapScreen>()!!.mapComponent as HaconMapComponent
        // The camera is moved to bounds made of a single point, so the wait below for more than
        // one point detects the bounds set around the picked trip by the second tap.
        map.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(48000000, 8000000)))
        rows[1].performClick()
        waitFor { map.camera?.bounds?.size ?: 0 > 1 }
        assertTrue(map.camera!!.bounds.contains(GeoPoint(49009300, 8403600)))
    }

    @Test
    fun aMapLinkShowsThePlaceItNames() {
        val activity = open("talnolor://products?context=Map&ulVersion=1&input=Talstadt%20Marktplatz")
        // The test waits for the selection because it is set after the activity has been created;
        // only then is its location name read.
        waitFor { activity.screen<MapScreen>()?.viewModel?.selection?.value != null }
        assertEquals("Talstadt Marktplatz", activity.screen<MapScreen>()!!.viewModel.selection.value!!.location.name)
    }
}
