package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.android.R
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.stubs.networkmap.NetworkMapStubServer
import de.talnolor.ui.view.ComplexToggleButton
import de.talnolor.ui.view.ProductCheckBox
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.fakes.RoboMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The maps whose configuration (assets/map_configurations.json) has mobility layers: their locations
 * in view, as MapLocationLoader loads them from the HCI stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MobilityMapTest {

    private lateinit var server: HciStubServer
    private lateinit var tiles: NetworkMapStubServer
    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        server = HciStubServer.start()
        tiles = NetworkMapStubServer.start()
        startApp()
    }

    private fun startApp() {
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        MainConfig.instance.set("MAP_SERVER_URL", tiles.listUrl)
    }

    @After
    fun stop() {
        server.stop()
        tiles.stop()
    }

    /** The shortcut button of the shown map titled [title]. */
    private fun shortcut(title: String): ComplexToggleButton? = controller.get().screen<MapScreen>()?.view?.let { root ->
        fun find(view: View): ComplexToggleButton? = view as? ComplexToggleButton
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(root)?.let { first -> (first.parent as ViewGroup).let { bar -> (0 until bar.childCount).map { bar.getChildAt(it) as ComplexToggleButton } } }
            ?.firstOrNull { it.text == title }
    }

    private val stations = setOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof")

    private fun shownMap(): HaconMapComponent? =
        controller.get().screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    /** Opens the entry [tag] and moves its map over the centre of Talstadt. */
    private fun openOverTalstadt(tag: String): HaconMapComponent {
        controller.openEntry(tag)
        waitFor { shownMap() != null }
        // From the main station to the cemetery, up to the town museum.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49014000, 8421000)))
        return shownMap()!!
    }

    @Test
    fun theTrafficSituationShowsTheMessagesOfTheLinesInView() {
        val map = openOverTalstadt("trafficnews")
        waitFor { map.markers.isNotEmpty() }
        // Tram 2 and RE 7 both stop at the main station.
        assertEquals(
            setOf(
                "Construction works at Talstadt Marktplatz: Tram 2 stops in Marktgasse instead." to GeoPoint(49009300, 8403600),
                "RE 7: bicycles only on trains before 07:00 and after 09:00." to GeoPoint(49009300, 8403600),
            ),
            map.markers.map { it.name to it.geoPoint }.toSet()
        )
    }

    @Test
    fun theTrafficSituationsListFlyoutListsTheMessagesInViewAndTheRecentPlacesByDistance() {
        History.getLocationHistory().addItems(listOf(SmartLocation(Location("Talstadt-Durlach, Schlossplatz", 2, GeoPoint(48999000, 8470000)))))
        val map = openOverTalstadt("trafficnews")
        waitFor { map.markers.size == 2 }
        controller.get().screen<MapScreen>()!!.requireView().findViewById<View>(R.id.button_map_list_flyout).performClick()
        val rows = { (controller.get().screen<MapScreen>()!!.flyout.currentProvider()?.createContentView(FrameLayout(controller.get())) as? ViewGroup)
            ?.let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }.orEmpty() }
        waitFor { "Talstadt-Durlach, Schlossplatz" in rows() }
        // The messages found on the map and the recent places, the farther from the middle of the map the later.
        val durlach = rows().indexOf("Talstadt-Durlach, Schlossplatz")
        assertTrue(map.markers.all { rows().indexOf(it.name) in 0 until durlach })
        // Expanded, the list keeps a margin free at the top of the map (FlyoutOffsetProvider).
        assertEquals(controller.get().resources.getDimensionPixelSize(R.dimen.haf_big), controller.get().screen<MapScreen>()!!.flyout.slidingPanel.topInset)
    }

    @Test
    fun theMobilityMapShowsTheLocationsOfItsLayersInView() {
        val map = openOverTalstadt("mobilitymap")
        waitFor { map.markers.size >= 5 }
        // The tram stops and the museums are switched on (not the baths, nor the train stations).
        assertEquals(
            setOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof", "Talstadt, Stadtmuseum"),
            map.markers.map { it.name }.toSet()
        )
    }

    @Test
    fun markersThatOverlapAtTheZoomShowAsOneGroupMarkerWithAnIconOfEach() {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // Zoomed out to 14, the town museum 60 m from Marktplatz would cover its stop's marker.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49013700, 8404100)).setZoomValue(14f))
        val map = shownMap()!!
        val locations = { controller.get().screen<MapScreen>()!!.viewModel.mapDataObjects.value.flatMap { it.mapData.locations } }
        waitFor { locations().any { it.icon != null } }
        val group = locations().single { it.icon != null }
        // One marker stands for the stop and the museum; the other stops keep theirs.
        assertTrue(group.location.name in setOf("Talstadt Marktplatz", "Talstadt, Stadtmuseum"))
        assertEquals(stations - "Talstadt Marktplatz", map.markers.map { it.name }.toSet() - group.location.name)
        // Both markers (24 dp each) side by side in the group's bubble (4 dp padding).
        assertEquals(2 * 24 + 2 * 4, group.icon!!.width)
    }

    @Test
    fun theMobilityMapDrawsTheTilesOfItsModeAndLayersFromTheTileServer() {
        val map = openOverTalstadt("mobilitymap")
        waitFor { map.tileProviders.map { it.getID() }.containsAll(listOf("talstadt", "lines")) }
        val mode = map.tileProviders.first { it.getID() == "talstadt" }
        val lines = map.tileProviders.first { it.getID() == "lines" }
        // The mode's template under MAP_SERVER_URL; the tram layer's tiles name the switched-on layers' keys.
        assertEquals("${tiles.listUrl}tiles/16/34250/22500.png", mode.getTileUrl(34250, 22500, 16).toString())
        assertEquals("${tiles.listUrl}tiles/16/34250/22500.png?lines=tram", lines.getTileUrl(34250, 22500, 16).toString())
        val tile = lines.getTileUrl(34250, 22500, 16)!!.openStream().use { it.readBytes() }
        assertEquals(javaClass.getResourceAsStream("/networkmaps/tile.png")!!.use { it.readBytes() }.toList(), tile.toList())
    }

    @Test
    fun aShortcutSwitchesItsLayersAndTheMapKeepsTheSwitchForTheNextStart() {
        val map = openOverTalstadt("mobilitymap")
        waitFor { map.markers.size == 5 }
        assertTrue(shortcut("Museums")!!.isChecked)
        shortcut("Museums")!!.performClick()
        waitFor { map.markers.size == 4 }
        assertEquals(stations, map.markers.map { it.name }.toSet())

        // A new start of the app restores the switches.
        startApp()
        val again = openOverTalstadt("mobilitymap")
        waitFor { again.markers.size == 4 }
        assertFalse(shortcut("Museums")!!.isChecked)
        assertEquals(stations, again.markers.map { it.name }.toSet())
    }

    @Test
    fun theMapSettingsSwitchTheLayers() {
        val map = openOverTalstadt("mobilitymap")
        waitFor { map.markers.size == 5 }
        val screen = controller.get().screen<MapScreen>()!!
        val menu = RoboMenu(controller.get())
        screen.onCreateOptionsMenu(menu, controller.get().menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(controller.get().getString(R.string.haf_map_settings)))
        waitFor { controller.get().screen<MobilitySettingsPanel>() != null }

        val list = controller.get().screen<MobilitySettingsPanel>()!!.requireView().findViewById<RecyclerView>(R.id.list_map_settings_layers)
        fun row(name: String) = list.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
            .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) as ProductCheckBox } }.first { it.text == name }
        assertTrue(row("Tram stops").isChecked)
        row("Tram stops").performClick()
        controller.get().viewNavigation.goBack()

        waitFor { shownMap()?.markers?.map { it.name } == listOf("Talstadt, Stadtmuseum") }
        assertEquals(listOf("Talstadt, Stadtmuseum"), shownMap()!!.markers.map { it.name })
    }
}
