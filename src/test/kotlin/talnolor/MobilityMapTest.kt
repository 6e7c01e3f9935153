package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.stubs.hci.HciStubServer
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
    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() = server.stop()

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
    fun theMobilityMapShowsTheLocationsOfItsLayersInView() {
        val map = openOverTalstadt("mobilitymap")
        waitFor { map.markers.size >= 5 }
        // The tram stops and the museums are switched on (not the baths, nor the train stations).
        assertEquals(
            setOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof", "Talstadt, Stadtmuseum"),
            map.markers.map { it.name }.toSet()
        )
    }
}
