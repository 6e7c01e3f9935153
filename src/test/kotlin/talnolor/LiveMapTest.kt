package talnolor

import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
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
import java.time.LocalTime
import java.time.ZonedDateTime

/** The live map entry: the trains that run in the part of the map in view, where they are now. */
@RunWith(RobolectricTestRunner::class)
class LiveMapTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        val now = ZonedDateTime.now().with(LocalTime.of(7, 55))
        DateTimeUtils.setClock(Clock.fixed(now.toInstant(), now.zone))
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        server.stop()
        DateTimeUtils.setSystemClock()
    }

    private fun shownMap(): HaconMapComponent? =
        controller.get().screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    @Test
    fun theLiveMapShowsTheTrainsInViewWhereTheyRunNow() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        // The user moves the map over Talstadt, from the main station to the cemetery.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)))

        waitFor { shownMap()!!.markers.size == 2 }
        // At 07:55 the tram that left at 07:50 has gone a quarter of its way from Marktplatz to Universität,
        // the one back that left at 07:40 four fifths of its way from Hauptfriedhof to Universität; no RE runs then.
        assertEquals(
            setOf("Tram 2" to GeoPoint(49013325, 8406175), "Tram 2" to GeoPoint(49012380, 8414120)),
            shownMap()!!.markers.map { it.name to it.geoPoint }.toSet()
        )
    }

    @Test
    fun aTappedTrainShowsItsFlyout() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)))
        waitFor { shownMap()!!.markers.size == 2 }

        // The tram between Marktplatz and Universität is the one towards Bergdorf Kirche.
        shownMap()!!.tapMarker(shownMap()!!.markers.first { it.geoPoint == GeoPoint(49013325, 8406175) })
        val panel = controller.get().screen<MapScreen>()!!.flyout.view
        waitFor { panel.isShown }
        assertEquals("Tram 2", panel.findViewById<TextView>(R.id.view_map_flyout_train_signet).text.toString())
        assertEquals("→ Bergdorf Kirche", panel.findViewById<TextView>(R.id.text_map_flyout_train_name).text.toString())
    }
}
