package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Journey
import de.talnolor.data.Journey2
import de.talnolor.data.LegDetails
import de.talnolor.data.LiveMapJourney
import de.talnolor.data.StyledProductIcon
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

    private val now = ZonedDateTime.now().with(LocalTime.of(7, 55))

    @Before
    fun start() {
        DateTimeUtils.setClock(Clock.fixed(now.toInstant(), now.zone))
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stop() {
        // The map's view goes, and with it the trains' animation.
        controller.pause().stop().destroy()
        server.stop()
        DateTimeUtils.setSystemClock()
    }

    private fun shownMap(): HaconMapComponent? =
        controller.get().screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    private fun trains() = shownMap()!!.liveMarkers.map { it.journey.journey.name to it.position }.toSet()

    @Test
    fun theLiveMapsTrainsRunWhereTheirCoursesTakeThemBetweenTwoLoads() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        // The user moves the map over Talstadt, from the main station to the cemetery.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)))

        // At 07:55 the tram that left at 07:50 has gone a quarter of its way from Marktplatz to Universität,
        // the one back that left at 07:40 four fifths of its way from Hauptfriedhof to Universität; no RE runs then.
        val atLoad = setOf("Tram 2" to GeoPoint(49013325, 8406175), "Tram 2" to GeoPoint(49012380, 8414120))
        waitFor { trains() == atLoad }
        assertEquals(atLoad, trains())

        // A minute later, with no new load (the map stays where it is), the first is half way and the other at Universität.
        DateTimeUtils.setClock(Clock.fixed(now.plusMinutes(1).toInstant(), now.zone))
        val aMinuteLater = setOf("Tram 2" to GeoPoint(49012950, 8408250), "Tram 2" to GeoPoint(49012200, 8412400))
        waitFor { trains() == aMinuteLater }
        assertEquals(aMinuteLater, trains())
    }

    @Test
    fun theLiveMapWhoseMobilityMapIsOffKeepsItsStateWhereTheCameraStands() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)))
        val handler = controller.get().screen<MapScreen>()!!.cameraHandler
        waitFor { handler.liveState.value?.bounds == GeoRect(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)) }
        assertEquals(GeoPoint(49011500, 8412300), handler.cameraEvent!!.center)
        assertEquals(handler.viewModel.zoomLevel.value, handler.liveState.value!!.zoom)
    }

    @Test
    fun aTappedTrainShowsItsFlyout() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)))
        waitFor { trains().size == 2 }

        // The tram between Marktplatz and Universität is the one towards Bergdorf Kirche.
        shownMap()!!.tapLiveMarker(shownMap()!!.liveMarkers.first { it.position == GeoPoint(49013325, 8406175) })
        val panel = controller.get().screen<MapScreen>()!!.flyout.view
        waitFor { panel.isShown }
        assertEquals("Tram 2", panel.findViewById<TextView>(R.id.view_map_flyout_train_signet).text.toString())
        assertEquals("→ Bergdorf Kirche", panel.findViewById<TextView>(R.id.text_map_flyout_train_name).text.toString())
    }

    @Test
    fun theFlyoutsStationFilterShowsOnlyTheTrainsThatStopThere() {
        controller.openEntry("livemap")
        waitFor { shownMap() != null }
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49013700, 8421000)))
        waitFor { trains().size == 2 }

        // Only the RE stops at Nordheim Bahnhof, and none runs now.
        val screen = controller.get().screen<MapScreen>()!!
        screen.viewModel.select(controller.get().station("Nordheim Bahnhof"))
        waitFor { screen.flyout.view.findViewById<View>(R.id.button_map_flyout_mobilitymap_livemap_filter)?.isShown == true }
        screen.flyout.view.findViewById<View>(R.id.button_map_flyout_mobilitymap_livemap_filter).performClick()
        waitFor { trains().isEmpty() }
        assertEquals(emptySet<Any>(), trains())

        // Both trams stop at Universität.
        screen.viewModel.select(controller.get().station("Talstadt Universität"))
        waitFor { trains().size == 2 }
        assertEquals(trains().toString(), 2, trains().size)
    }

    @Test
    fun aTrainsArrowAskedForItsProductColourIsFilledWithIt() {
        val red = 0xFFD32F2F.toInt()
        val tram = LiveMapJourney(Journey2(Journey(name = "Tram 2", product = LegDetails(icon = StyledProductIcon(backgroundColor = red))), null, null))
        val factory = LiveMapMarkerFactory(controller.get())
        factory.createMarkerBitmap(tram, true, controller.get())
        assertEquals(red, factory.bitmapCache.keyAt(0))
    }
}
