/*
 * Builds walking sections in two ways, by hand with two navigation elements and from the server's
 * trip from an address. Each is shown in ConnectionDetailsScreen, and the walk row's right action
 * button opens the map. Its flyout must list every element's text plus a final "To <station>"
 * step. The first test then gives the device sensors, location permission and a new location
 * service, starts follow mode, feeds one GPS fix and checks the line width, camera centre and
 * recenter button. QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS is switched on before the details open
 * and off once the steps appear.
 */
package talnolor

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.DefaultConSection
import de.talnolor.data.GeoPoint
import de.talnolor.data.GisData
import de.talnolor.data.Location
import de.talnolor.data.NavigationElement
import de.talnolor.data.RealtimeInfo
import de.talnolor.data.StopSequence
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ProductLineView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import kotlinx.coroutines.runBlocking
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSensor

/** A walk of a connection on the map: its steps in their flyout, and the camera following the device along it. */
@RunWith(RobolectricTestRunner::class)
class WalkDirectionsTest {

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
    fun stop() = server.stop()

    /**
     * Null until a MapScreen is shown with a HaconMapComponent; runCatching turns a failed cast or
     * a throwing getter into null.
     */
    private fun shownMap(): HaconMapComponent? = activity.screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    /**
     * Collects the text of every TextView depth first; a TextView is taken whole, and any other
     * leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: emptyList()

    /**
     * Returns the view itself followed by all of its descendants in pre-order.
     */
    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun followingTheDeviceOnAWalkOfAConnectionMovesTheCameraWithIt() {
        // A connection that starts with a walk, opened in its details; its map button shows the walk's steps.
        MainConfig.instance.set("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", "true")
        // GeoPoint takes degrees times one million; the later fix at 49.0121, 8.4039 is expected
        // as GeoPoint(49012100, 8403900).
        val marktplatz = Location("Talstadt Marktplatz", geoPoint = GeoPoint(49013700, 8404100))
        val universitaet = Location("Talstadt Universität", geoPoint = GeoPoint(49009300, 8403600))
        // The elements' distances of 400 and 120 add up to the section's 520, and departure 800 to
        // arrival 808 spans its duration of 8.
        val walk = DefaultConSection(conSectionType = TalnolorDataTypes.ConSectionType.WALK, duration = 8, distance = 520,
            stopSequence = StopSequence(null, listOf(RealtimeInfo(marktplatz, departureTime = 800), RealtimeInfo(universitaet, arrivalTime = 808))),
            gisData = GisData(navigationElements = listOf(NavigationElement("Along Kaiserstraße", 400), NavigationElement("Left into Englerstraße", 120))))
        // The connection holds only this walk, with the same duration and distance and no
        // transfers.
        val details = ConnectionDetailsScreen().apply { setConnection(Connection(TalnolorDateTime(), listOf(walk), 8, 520, transferCount = 0)) }
        activity.viewNavigation.show(details, 7)
        waitFor { details.view != null }
        // single() requires exactly one ProductLineView in the details, the walk's, whose right
        // action button opens the map.
        findAll(details.requireView()).filterIsInstance<ProductLineView>().single().rightActionButton!!.performClick()
        // The last step is not a navigation element; it names the walk's arrival stop.
        val steps = listOf("Along Kaiserstraße", "Left into Englerstraße", "To Talstadt Universität")
        // runCatching counts a missing screen or flyout view as not yet shown instead of letting
        // the poll throw.
        waitFor { runCatching { texts(activity.screen<MapScreen>()!!.flyout.view).containsAll(steps) }.getOrDefault(false) }
        // Switched off only after the flyout is built; the checks that follow read that flyout.
        MainConfig.instance.set("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", "false")
        assertTrue(texts(activity.screen<MapScreen>()!!.flyout.view).containsAll(steps))
        // The flyout is kept for its footer buttons, which start and stop following.
        val flyout = activity.screen<MapScreen>()!!.flyout.currentProvider() as WalkDirectionsFlyout
        // Camera bounds of two points, matching the walk's two stops, mark the view of the whole
        // walk; the same check comes back after recentering.
        waitFor { shownMap()!!.camera?.bounds?.size == 2 }

        // The device has a compass; following starts, and each position the device reports takes the camera there.
        val app = RuntimeEnvironment.getApplication()
        // An accelerometer and a magnetic field sensor together make the compass that following
        // needs here.
        shadowOf(app.getSystemService(SensorManager::class.java)).apply {
            addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        }
        // Clearing the factory's static service through reflection makes the next request build a
        // new one, which sees the sensors and permissions added here.
        LocationServiceFactory::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        flyout.getFooterView().findViewById<View>(R.id.walk_directions_follow_mode_start_button).performClick()
        // Starting follow mode swaps the footer's buttons, so the stop button becomes visible.
        assertEquals(View.VISIBLE, flyout.getFooterView().findViewById<View>(R.id.walk_directions_follow_mode_stop_button).visibility)
        // While it is followed, the walk's line widens.
        val followWidth = app.resources.getDimension(R.dimen.haf_map_route_width_in_follow_mode)
        // Requiring a non-empty list keeps an empty lines list from passing all {}; the widths are
        // compared as exact floats.
        waitFor { shownMap()!!.lines.isNotEmpty() && shownMap()!!.lines.all { it.width == followWidth } }
        assertTrue(shownMap()!!.lines.all { it.width == followWidth })
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.0121; longitude = 8.4039; accuracy = 8f; time = System.currentTimeMillis() }
        )
        // The fix's 49.0121, 8.4039 in degrees becomes 49012100, 8403900 in the map's integer
        // coordinates.
        waitFor { shownMap()!!.camera?.center == GeoPoint(49012100, 8403900) }
        assertEquals(GeoPoint(49012100, 8403900), shownMap()!!.camera!!.center)

        // The camera has left the walk: its recenter button stops following and takes it back to the whole walk.
        val recenter = activity.screen<MapScreen>()!!.requireView().findViewById<View>(R.id.quickwalk_recenter_button)
        // The recenter button appears once the camera has followed the device away from the
        // whole-walk view.
        waitFor { recenter.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, recenter.visibility)
        recenter.performClick()
        // Recentering restores the two-point bounds, and the visible start button shows that
        // following has ended.
        waitFor { shownMap()!!.camera?.bounds?.size == 2 }
        assertEquals(2, shownMap()!!.camera!!.bounds.size)
        assertEquals(View.VISIBLE, flyout.getFooterView().findViewById<View>(R.id.walk_directions_follow_mode_start_button).visibility)
    }

    @Test
    fun aWalkOfTheServersTripShowsTheStepsOfItsRoute() {
        // From an address, the stand-in's trip walks to the nearest station first: west, then south to Talstadt Hauptbahnhof.
        val address = runBlocking { createLocationRepository(activity).search(TalnolorLocationRequestParams().apply { location = Location("Talstadt, Hauptstraße 12", 2) }).getOrThrow().first() }
        // tripRequest searches after 07:55 between two stations; replacing its start with the
        // address makes the trip begin with a walk.
        val connection = activity.firstConnection(activity.tripRequest("Talstadt Hauptbahnhof", "Nordheim Bahnhof").apply { startLocation = address })
        // The walk's first section carries the server's two steps, of 88 and 178.
        assertEquals(listOf("Head west" to 88, "Turn left and head south" to 178), connection.sections[0].attributes.navigationElements.map { it.text to it.distance })
        MainConfig.instance.set("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", "true")
        val details = ConnectionDetailsScreen().apply { setConnection(connection) }
        activity.viewNavigation.show(details, 7)
        waitFor { details.view != null }
        // first() is used because the details also show the ride; the walk's ProductLineView comes
        // first.
        findAll(details.requireView()).filterIsInstance<ProductLineView>().first().rightActionButton!!.performClick()
        // The final step names Talstadt Hauptbahnhof, where this walk ends.
        val steps = listOf("Head west", "Turn left and head south", "To Talstadt Hauptbahnhof")
        waitFor { runCatching { texts(activity.screen<MapScreen>()!!.flyout.view).containsAll(steps) }.getOrDefault(false) }
        MainConfig.instance.set("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", "false")
        assertTrue(texts(activity.screen<MapScreen>()!!.flyout.view).containsAll(steps))
    }
}
