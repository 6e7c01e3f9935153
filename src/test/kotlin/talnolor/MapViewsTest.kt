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
import de.talnolor.data.history.History
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ProductLineView
import de.talnolor.ui.view.ContentTemplateStationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSensor

/** The map's content over the engine: its buttons, the flyouts of what is picked on it. */
@RunWith(RobolectricTestRunner::class)
class MapViewsTest {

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

    private fun shownMap(): HaconMapComponent? = activity.screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    private fun mapView(id: Int): View = activity.screen<MapScreen>()!!.requireView().findViewById(id)

    /** The texts of the shown flyout's views, depth first. */
    private fun flyoutTexts(): List<String> {
        fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: emptyList()
        return activity.screen<MapScreen>()?.flyout?.view?.takeIf { it.isShown }?.let { texts(it) } ?: emptyList()
    }

    @Test
    fun theMapShowsItsButtonsAndItsLocationSearchPicksOnTheMap() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // The mobility map's configuration has a settings screen and the location search, no list flyout.
        assertEquals(
            listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
            listOf(R.id.button_map_settings, R.id.button_map_location_search, R.id.button_map_current_position, R.id.button_map_sidedrawer,
                R.id.button_map_list_flyout, R.id.button_map_qr_code).map { mapView(it).visibility }
        )

        mapView(R.id.button_map_location_search).performClick()
        waitFor { activity.screen<LocationSearchFragment>() != null }
        activity.pickLocation("Marktpl", "Talstadt Marktplatz")

        // The found station shows on the map in its flyout.
        waitFor { flyoutTexts().firstOrNull() == "Talstadt Marktplatz" }
        assertEquals("Talstadt Marktplatz", flyoutTexts().first())
        assertEquals(GeoPoint(49013700, 8404100), shownMap()!!.camera!!.bounds.single())
    }

    @Test
    fun aTappedStationShowsItsContentInItsFlyout() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49014000, 8421000)))
        waitFor { shownMap()!!.markers.any { it.name == "Talstadt Universität" } }

        shownMap()!!.tapMarker(shownMap()!!.markers.first { it.name == "Talstadt Universität" })
        // Its name, then once its details are loaded the station's template and the lines that leave it.
        waitFor { activity.screen<MapScreen>()!!.flyout.view.findViewById<View>(R.id.table_data_grid) != null }
        val panel = activity.screen<MapScreen>()!!.flyout.view
        assertEquals("Talstadt Universität", flyoutTexts().first())
        assertTrue(flyoutTexts().contains("Lines"))
        assertTrue(findAll(panel).any { it is ContentTemplateStationView })
    }

    @Test
    fun theCurrentPositionButtonTakesTheCameraWhereTheDeviceIs() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600)))
        // The device stands at the Hallenbad.
        val app = RuntimeEnvironment.getApplication()
        LocationServiceFactory::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.0115; longitude = 8.4117; accuracy = 12f; time = System.currentTimeMillis() }
        )

        mapView(R.id.button_map_current_position).performClick()
        waitFor { shownMap()!!.camera?.center?.latitudeE6 in 49011499..49011501 }
        val center = shownMap()!!.camera!!.center!!
        assertEquals(49.0115, center.latitude, 1e-6)
        assertEquals(8.4117, center.longitude, 1e-6)
    }

    @Test
    fun theHistoryFlyoutListsPastSearchesUnderTheirTitleAndATapSearchesAgain() {
        History.resetRepositories()
        val request = activity.tripRequest("Talstadt Marktplatz", "Nordheim Bahnhof")
        History.add(request)
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        var picked = false
        val screen = activity.screen<MapScreen>()!!
        val history = HistoryFlyout(activity, screen.getNavController(), { picked = true }, {})
        screen.viewModel.showFlyout(history)
        waitFor { flyoutTexts().contains("Recent searches") }
        val list = history.recyclerView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, 4000) }
        assertEquals(View.GONE, history.hintView.visibility)
        assertEquals(listOf("Recent searches", "Talstadt Marktplatz – Nordheim Bahnhof"),
            (0 until list.childCount).map { list.getChildAt(it) }.map { (it as? TextView ?: it.findViewById(R.id.text_history_item)).text.toString() })
        history.getFooterView().performClick()
        assertTrue(picked)

        // A deleted search leaves the list; the hint shows in its place.
        History.getConnectionRequestHistory().delete(request)
        waitFor { history.hintView.visibility == View.VISIBLE }
        History.getConnectionRequestHistory().restoreDeletedItem()
        waitFor { history.hintView.visibility == View.GONE }

        list.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, 4000) }.getChildAt(1).performClick()
        waitFor { activity.screen<ConnectionOverviewScreen>() != null }
    }

    @Test
    fun followingTheDeviceOnAWalkOfAConnectionMovesTheCameraWithIt() {
        // A connection that starts with a walk, opened in its details; its map button shows the walk's steps.
        MainConfig.instance.set("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", "true")
        val marktplatz = Location("Talstadt Marktplatz", geoPoint = GeoPoint(49013700, 8404100))
        val universitaet = Location("Talstadt Universität", geoPoint = GeoPoint(49009300, 8403600))
        val walk = DefaultConSection(conSectionType = TalnolorDataTypes.ConSectionType.WALK, duration = 8, distance = 520,
            stopSequence = StopSequence(null, listOf(RealtimeInfo(marktplatz, departureTime = 800), RealtimeInfo(universitaet, arrivalTime = 808))),
            gisData = GisData(navigationElements = listOf(NavigationElement("Along Kaiserstraße", 400), NavigationElement("Left into Englerstraße", 120))))
        val details = ConnectionDetailsScreen().apply { setConnection(Connection(TalnolorDateTime(), listOf(walk), 8, 520, transferCount = 0)) }
        activity.viewNavigation.show(details, 7)
        waitFor { details.view != null }
        findAll(details.requireView()).filterIsInstance<ProductLineView>().single().rightActionButton!!.performClick()
        waitFor { activity.screen<MapScreen>()?.flyout?.currentProvider() is WalkDirectionsFlyout }
        MainConfig.instance.set("QUICK_WALK_DIRECTIONS_CONNECTION_DETAILS", "false")
        assertTrue(flyoutTexts().containsAll(listOf("Along Kaiserstraße", "Left into Englerstraße", "To Talstadt Universität")))
        val flyout = activity.screen<MapScreen>()!!.flyout.currentProvider() as WalkDirectionsFlyout
        waitFor { shownMap()!!.camera?.bounds?.size == 2 }

        // The device has a compass; following starts, and each position the device reports takes the camera there.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(SensorManager::class.java)).apply {
            addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        }
        LocationServiceFactory::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        flyout.getFooterView().findViewById<View>(R.id.walk_directions_follow_mode_start_button).performClick()
        assertEquals(View.VISIBLE, flyout.getFooterView().findViewById<View>(R.id.walk_directions_follow_mode_stop_button).visibility)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.0121; longitude = 8.4039; accuracy = 8f; time = System.currentTimeMillis() }
        )
        waitFor { shownMap()!!.camera?.center == GeoPoint(49012100, 8403900) }
        assertEquals(GeoPoint(49012100, 8403900), shownMap()!!.camera!!.center)
    }

    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it)) } } ?: emptyList())
}
