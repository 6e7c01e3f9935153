/*
 * Robolectric tests of the map screen opened through the "mobilitymap" entry. Each test runs
 * against a freshly started HciStubServer and a freshly set up TalnolorApp activity. Each test
 * waits until the screen's map component is a HaconMapComponent. It then drives the map by camera
 * moves, marker, place or map taps, view clicks or the screen's view model. It reads the outcome
 * back from views, the flyout's texts, markers, tile providers or the camera. Small recursive
 * helpers walk view trees depth first to collect texts, all views or web views. The server must be
 * up and BASE_QUERY pointed at it before a test opens any entry.
 */
package talnolor

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import de.talnolor.data.MapGeometry
import kotlinx.coroutines.runBlocking
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.view.ContentTemplateStationView
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu

/** The map's content over the engine: its buttons, the flyouts of what is picked on it. */
@RunWith(RobolectricTestRunner::class)
class MapViewsTest {

    /**
     * Started anew in start and stopped in stop, so no test shares a server with another.
     */
    private lateinit var server: HciStubServer
    /**
     * Set up in start; every test reaches the activity through it.
     */
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter, so each use reads the controller's current activity instead of one captured
     * earlier.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        // Started before the activity, so the base query already exists when it is written to the
        // configuration below.
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        // Set after setup but before any test opens an entry, so the map's requests go to this
        // test's server.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    /**
     * Runs even when a test fails, so the server is stopped before the next test starts its own.
     */
    @After
    fun stop() = server.stop()

    /**
     * Null while no MapScreen is shown, and also while its map component is not a
     * HaconMapComponent or cannot be read yet. runCatching turns a failing cast or getter into
     * null, so the polling conditions wait instead of throwing.
     */
    private fun shownMap(): HaconMapComponent? = activity.screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    /**
     * Throws when no MapScreen is shown, because of the !!, so it is only used after the map is
     * known to be there.
     */
    private fun mapView(id: Int): View = activity.screen<MapScreen>()!!.requireView().findViewById(id)

    /** The texts of the shown flyout's views, depth first. */
    private fun flyoutTexts(): List<String> {
        // A TextView, buttons included, contributes its own text. A ViewGroup contributes its
        // children's texts in child order. Any other view contributes nothing.
        fun texts(view: View): List<String> = (view as? TextView)?.let { listOf(it.text.toString()) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: emptyList()
        // Empty when there is no flyout view or it is not shown, so firstOrNull() stays null and
        // the waits below keep waiting.
        return activity.screen<MapScreen>()?.flyout?.view?.takeIf { it.isShown }?.let { texts(it) } ?: emptyList()
    }

    @Test
    fun whileTheMapTurnsWithTheDevicesHeadingItsArrowTurnsAgainstIt() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // As following the device's position does (FollowCurrentPositionController).
        val mode = activity.screen<MapScreen>()!!.viewModel.bearingModeLiveData
        // COMPASS is the mode in which the arrow follows the sensor events sent below.
        mode.value = de.talnolor.maps.component.BearingUpdateMode.COMPASS
        // Flat, with the magnetic field to its left: the device faces east.
        val compass = de.talnolor.positioning.BearingProvider.getInstance(activity)
        // Builds a sensor event of the given sensor type and values; both events carry the same
        // fixed timestamp of 1.
        fun event(type: Int, vararg values: Float) = org.robolectric.shadows.SensorEventBuilder.newBuilder()
            .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(type)).setValues(values).setTimestamp(1).build()
        compass.onSensorChanged(event(android.hardware.Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f))
        compass.onSensorChanged(event(android.hardware.Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f))
        // The arrow turns against the heading: facing east, a heading of 90 degrees, yields a
        // rotation of -90 degrees, within half a degree.
        assertEquals(-90f, mapView(R.id.view_map_arrow).rotation, 0.5f)
        mode.value = de.talnolor.maps.component.BearingUpdateMode.REGULAR
        // Back in REGULAR mode the arrow returns to 0 without any new sensor event.
        assertEquals(0f, mapView(R.id.view_map_arrow).rotation, 0.5f)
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

        // Opens the location search from the map, so the picked result goes back to the map rather
        // than into a trip.
        mapView(R.id.button_map_location_search).performClick()
        waitFor { activity.screen<LocationSearchFragment>() != null }
        // Types the query and picks the result bearing that name.
        activity.pickLocation("Marktpl", "Talstadt Marktplatz")

        // The found station shows on the map in its flyout.
        waitFor { flyoutTexts().firstOrNull() == "Talstadt Marktplatz" }
        // Depth first, the flyout's first text is the station's name.
        assertEquals("Talstadt Marktplatz", flyoutTexts().first())
        // The camera's bounds hold exactly one point, the station's own coordinates, so the map
        // moved onto it.
        assertEquals(GeoPoint(49013700, 8404100), shownMap()!!.camera!!.bounds.single())
    }

    @Test
    fun aTappedStationShowsItsContentInItsFlyout() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // Two corner points forming a box that holds the stations this and the following tests
        // tap.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49014000, 8421000)))
        // Markers load only after the camera move, so the tap waits for the named one.
        waitFor { shownMap()!!.markers.any { it.name == "Talstadt Universität" } }

        shownMap()!!.tapMarker(shownMap()!!.markers.first { it.name == "Talstadt Universität" })
        // Its name, then once its details are loaded the station's template and the lines that leave it.
        waitFor { activity.screen<MapScreen>()!!.flyout.view.findViewById<View>(R.id.table_data_grid) != null }
        val panel = activity.screen<MapScreen>()!!.flyout.view
        assertEquals("Talstadt Universität", flyoutTexts().first())
        assertTrue(flyoutTexts().contains("Lines"))
        // findAll covers the panel itself and every descendant.
        assertTrue(findAll(panel).any { it is ContentTemplateStationView })
    }

    @Test
    fun aStationsFlyoutListsTheNetworkMapsThatShowItAndATapOpensOne() {
        // A second server, only for the network maps, started here and stopped in the finally
        // block.
        val plans = de.talnolor.stubs.networkmap.NetworkMapStubServer.start()
        // Set before the entry opens, so the flyout asks this server for its list.
        MainConfig.instance.set("NETWORKMAP_SERVER_URL", plans.listUrl)
        try {
            controller.openEntry("mobilitymap")
            waitFor { shownMap() != null }
            shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49014000, 8421000)))
            waitFor { shownMap()!!.markers.any { it.name == "Talstadt Marktplatz" } }
            shownMap()!!.tapMarker(shownMap()!!.markers.first { it.name == "Talstadt Marktplatz" })
            // A lambda, so every call searches the flyout's current view again. It returns null
            // until a list with a LocationMapAdapter is present.
            val list = { findAll(activity.screen<MapScreen>()!!.flyout.view).filterIsInstance<de.talnolor.ui.view.CustomListView>().firstOrNull { it.adapter is LocationMapAdapter } }
            waitFor { list() != null }
            // The network and the night network show Marktplatz; the construction and fare zone plans tag no station.
            assertEquals(listOf("Talstadt network", "Night network"), findAll(list()!!).filterIsInstance<TextView>().map { it.text.toString() })
            // Child 1 is the second row, the night network.
            list()!!.getChildAt(1).performClick()
            waitFor { activity.screen<WebViewScreen>() != null }
            // The web view screen gets the plan's file URL, listUrl followed by files/plan.png, as
            // its URL argument.
            assertEquals(plans.listUrl + "files/plan.png", activity.screen<WebViewScreen>()!!.requireArguments().getString("de.talnolor.framework.WebViewScreen.URL"))
        } finally {
            // Stops the server even when an assertion above fails.
            plans.stop()
        }
    }

    @Test
    fun aTappedPlaceOfTheMapShowsInItsFlyout() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // A place that has no marker, given only by a name and a point.
        shownMap()!!.tapPlace(Location(name = "Schlossgarten", geoPoint = GeoPoint(49013900, 8404500)))
        waitFor { flyoutTexts().firstOrNull() == "Schlossgarten" }
        assertEquals("Schlossgarten", flyoutTexts().first())
    }

    @Test
    fun aStationsFlyoutButtonTakesItAsTheStartOfATrip() {
        // A stored request with all three parts null, so no earlier request fills the form.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49014000, 8421000)))
        waitFor { shownMap()!!.markers.any { it.name == "Talstadt Universität" } }
        shownMap()!!.tapMarker(shownMap()!!.markers.first { it.name == "Talstadt Universität" })
        // Waits for the as-start button, which shows along with the station's details.
        waitFor { activity.screen<MapScreen>()!!.flyout.view.findViewById<View>(R.id.button_map_flyout_mobilitymap_as_start) != null }

        // "As start" (MapFlyoutClickListener): the planner takes it as start and asks for the target.
        activity.screen<MapScreen>()!!.flyout.view.findViewById<View>(R.id.button_map_flyout_mobilitymap_as_start).performClick()
        // Once the start is taken, the planner opens the location search for the target.
        waitFor { activity.screen<LocationSearchFragment>() != null }
        activity.pickLocation("Nordh", "Nordheim Bahnhof")
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val form = activity.screen<ConnectionRequestScreen>()!!.requireView()
        // The start field holds the tapped station's name.
        assertEquals("Talstadt Universität", form.findViewById<TextView>(R.id.input_start).text.toString())
    }

    @Test
    fun theCurrentPositionButtonTakesTheCameraWhereTheDeviceIs() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // A single point at the main station, so the camera starts away from the device's
        // position.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600)))
        // The device stands at the Hallenbad.
        val app = RuntimeEnvironment.getApplication()
        // Sets the static field service to null through reflection; the null receiver is what
        // reaches a static field. This happens before the permissions and position below are in
        // place.
        LocationServiceFactory::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
        // Both location permissions are granted, so the position request is not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Latitude 49.0115, longitude 8.4117, 12 m accuracy, with the current time as the fix
        // time.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.0115; longitude = 8.4117; accuracy = 12f; time = System.currentTimeMillis() }
        )

        mapView(R.id.button_map_current_position).performClick()
        // 49.0115 degrees is 49011500 in latitudeE6; the range allows one unit either side for
        // rounding.
        waitFor { shownMap()!!.camera?.center?.latitudeE6 in 49011499..49011501 }
        val center = shownMap()!!.camera!!.center!!
        // A tolerance of 1e-6 degrees, one unit of latitudeE6.
        assertEquals(49.0115, center.latitude, 1e-6)
        assertEquals(8.4117, center.longitude, 1e-6)
        // The device's position shows there, in the middle of the map's view, its accuracy around it.
        val view = shownMap()!!.getView(activity)
        // Drawing into a bitmap the size of the view lets the position marker's screen point be
        // read. The view needs a non-zero width and height, or createBitmap throws.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        // Integer halves of width and height; a 1080 x 1920 view would give Point(540, 960).
        assertEquals(Point(view.width / 2, view.height / 2), shownMap()!!.positionMarker!!.screenPoint)
    }

    @Test
    fun theMapSettingsOfferTheMapsModesAndTheChosenOneShows() {
        controller.openEntry("mobilitymap")
        // The "talstadt" tile provider shows the default mode is loaded before the settings open.
        waitFor { shownMap()?.tileProviders?.any { it.getID() == "talstadt" } == true }
        val screen = activity.screen<MapScreen>()!!
        // RoboMenu lets the screen inflate its options menu without a real toolbar.
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        // Selects the menu item by its title, the map settings string.
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_map_settings)))
        waitFor { activity.screen<MobilitySettingsPanel>() != null }

        // Each mode with its title, the one shown marked by its preview.
        val modes = activity.screen<MobilitySettingsPanel>()!!.requireView().findViewById<ViewGroup>(R.id.list_map_settings_modes)
        // The mode rows fill in after the panel shows, so the test waits for both.
        waitFor { modes.childCount == 2 }
        val rows = (0 until modes.childCount).map { modes.getChildAt(it) }
        assertEquals(View.VISIBLE, modes.visibility)
        assertEquals(listOf("City map", "Night map"), rows.map { it.findViewById<TextView>(R.id.text_map_overlay_mode_select_title).text.toString() })
        // Only the first row, the city map being shown, is marked.
        assertEquals(listOf(true, false), rows.map { it.findViewById<View>(R.id.image_map_overlay_mode_select_preview).isSelected })

        // Picks the night map; going back to the map is what swaps the tile provider.
        rows[1].performClick()
        activity.viewNavigation.goBack()
        waitFor { shownMap()?.tileProviders?.any { it.getID() == "talstadt_night" } == true }
        // The old mode's provider is removed rather than kept under the new one.
        assertFalse(shownMap()!!.tileProviders.any { it.getID() == "talstadt" })
    }

    @Test
    fun theHistoryFlyoutListsPastSearchesUnderTheirTitleAndATapSearchesAgain() {
        // Empties the history so only the request added next is listed.
        History.resetRepositories()
        val request = activity.tripRequest("Talstadt Marktplatz", "Nordheim Bahnhof")
        History.add(request)
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        var picked = false
        val screen = activity.screen<MapScreen>()!!
        // The third argument is the callback the footer click invokes; here it only records that
        // it ran.
        val history = HistoryFlyout(activity, screen.getNavController(), { picked = true }, {})
        screen.viewModel.showFlyout(history)
        waitFor { flyoutTexts().contains("Recent searches") }
        // Measured at exactly 1080 px wide with an unspecified height, then laid out at 1080 x
        // 4000, so the RecyclerView binds its rows without a real layout pass.
        val list = history.recyclerView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, 4000) }
        assertEquals(View.GONE, history.hintView.visibility)
        assertEquals(listOf("Recent searches", "Talstadt Marktplatz – Nordheim Bahnhof"),
            (0 until list.childCount).map { list.getChildAt(it) }.map { (it as? TextView ?: it.findViewById(R.id.text_history_item)).text.toString() })
        history.getFooterView().performClick()
        // The footer click reaches the callback passed in when the flyout was built.
        assertTrue(picked)

        // A deleted search leaves the list; the hint shows in its place.
        History.getConnectionRequestHistory().delete(request)
        waitFor { history.hintView.visibility == View.VISIBLE }
        // Restoring the deleted request brings its row back and hides the hint again.
        History.getConnectionRequestHistory().restoreDeletedItem()
        waitFor { history.hintView.visibility == View.GONE }

        // Laid out again because the rows changed; child 1 is the search below the title.
        list.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, 4000) }.getChildAt(1).performClick()
        // Tapping a past search runs it again and shows its connections.
        waitFor { activity.screen<ConnectionOverviewScreen>() != null }
    }

    /**
     * Pre-order: the view first, then each child's subtree in child order; a view that is not a
     * group yields a list of itself alone.
     */
    private fun findAll(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun aTapInsideAServiceAreaShowsItsPageInTheFlyout() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        val screen = activity.screen<MapScreen>()!!
        // A rectangle in micro-degrees, from latitude 49.00 to 49.02 and longitude 8.39 to 8.42.
        val zone = listOf(GeoPoint(49000000, 8390000), GeoPoint(49000000, 8420000), GeoPoint(49020000, 8420000), GeoPoint(49020000, 8390000))
        // One geometry named Scooter zone Innenstadt, carrying the page URL and the zone as its
        // only point list.
        runBlocking { screen.viewModel.showServiceArea(listOf(MapGeometry("zone-1", "Scooter zone Innenstadt", null, "https://zones.example/innenstadt", listOf(zone)))) }
        // The area's outline appearing as lines shows the geometry was applied.
        waitFor { shownMap()!!.lines.isNotEmpty() }
        // Outside the area the tap shows nothing, inside it the area's flyout with its page.
        shownMap()!!.tapMap(GeoPoint(49030000, 8400000))
        // Runs the main looper's pending work, so any flyout the tap would show exists before its
        // absence is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(flyoutTexts().contains("Scooter zone Innenstadt"))
        // Latitude 49.01, longitude 8.40 lies inside the rectangle.
        shownMap()!!.tapMap(GeoPoint(49010000, 8400000))
        waitFor { flyoutTexts().contains("Scooter zone Innenstadt") }
        // Collects every WebView in the tree, the view itself included.
        fun webViews(view: View): List<WebView> = listOfNotNull(view as? WebView) +
            ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { webViews(group.getChildAt(it)) } } ?: emptyList())
        // There is exactly one web view, and it loaded the area's page.
        assertEquals("https://zones.example/innenstadt", shadowOf(webViews(screen.flyout.view).single()).lastLoadedUrl)
    }
}
