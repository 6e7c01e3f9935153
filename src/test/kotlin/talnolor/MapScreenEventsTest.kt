/*
 * Checks how MapScreen reacts to its view model's events on the HaconMapComponent engine. A failed
 * load shows a hint whose tap loads again, a marker tapped again expands a collapsed flyout, and
 * an open flyout survives a stop and restart. Each test opens the mobility map and moves the
 * camera to bounds around Talstadt so the Universität marker gets loaded. shownMap() yields null
 * until the screen exists and its mapComponent is that engine type, so the helpers wait on it.
 */
package talnolor

import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.main.TalnolorApp
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.slidinguppanel.SlidingUpPanelLayout
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** What the mobility map's screen does on its view model's events: a hint's tap loads again, a location picked again opens its flyout fully. */
@RunWith(RobolectricTestRunner::class)
class MapScreenEventsTest {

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
     * runCatching turns a failing cast or access into null, so callers can poll until the engine
     * is there.
     */
    private fun shownMap(): HaconMapComponent? = activity.screen<MapScreen>()?.let { runCatching { it.mapComponent as HaconMapComponent }.getOrNull() }

    /**
     * Waits for the marker, taps it, then waits until the flyout has a provider, and returns the
     * flyout.
     */
    private fun openUniversityFlyout(map: HaconMapComponent) = activity.screen<MapScreen>()!!.flyout.also { flyout ->
        waitFor { map.markers.any { it.name == "Talstadt Universität" } }
        map.tapMarker(map.markers.first { it.name == "Talstadt Universität" })
        waitFor { flyout.currentProvider() != null }
    }

    private fun openOverTalstadt(): HaconMapComponent {
        controller.openEntry("mobilitymap")
        waitFor { shownMap() != null }
        // The two GeoPoints are opposite corners of the bounds the camera is moved to.
        shownMap()!!.moveCamera(ZoomPositionBuilder().setBoundsValue(GeoPoint(49009300, 8403600), GeoPoint(49014000, 8421000)))
        return shownMap()!!
    }

    @Test
    fun aTapOnTheHintOfAFailedLoadLoadsTheLocationsAgain() {
        // The server is not there at first: the load brings nothing.
        val gone = HciStubServer.start().also { it.stop() }
        MainConfig.instance.set("BASE_QUERY", gone.baseQuery)
        val map = openOverTalstadt()
        // loading turning false means the failed load has finished.
        waitFor { activity.screen<MapScreen>()!!.viewModel.loading.value == false }
        // What LocationLoadCallback says when a load fails.
        activity.screen<MapScreen>()!!.viewModel.postMessage(R.string.haf_error_code_CGI_FAIL)
        val hints = activity.screen<MapScreen>()!!.requireView().findViewById<ViewGroup>(R.id.map_hint_container)
        // The hint is found among the container's TextView children by its text.
        waitFor { (0 until hints.childCount).any { (hints.getChildAt(it) as? TextView)?.text == activity.getString(R.string.haf_error_code_CGI_FAIL) } }
        assertTrue(map.markers.isEmpty())

        // BASE_QUERY is pointed back at the running server before the tap, so the reload reaches
        // it.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        (0 until hints.childCount).map { hints.getChildAt(it) }.first { (it as? TextView)?.text == activity.getString(R.string.haf_error_code_CGI_FAIL) }.performClick()
        waitFor { map.markers.any { it.name == "Talstadt Universität" } }
        assertTrue(map.markers.any { it.name == "Talstadt Universität" })
    }

    @Test
    fun aStationPickedAgainOpensItsSlidDownFlyoutFully() {
        val map = openOverTalstadt()
        val flyout = openUniversityFlyout(map)
        // The panel is collapsed by hand to set up the "slid down" case.
        flyout.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)

        map.tapMarker(map.markers.first { it.name == "Talstadt Universität" })
        // Tapping the same marker again should bring the panel to EXPANDED.
        waitFor { flyout.slidingPanel.slideState == SlidingUpPanelLayout.PanelState.EXPANDED }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, flyout.slidingPanel.slideState)
    }

    @Test
    fun aStationsFlyoutStaysOpenWhenTheAppComesBack() {
        val flyout = openUniversityFlyout(openOverTalstadt())

        // A full lifecycle round trip (pause, stop, restart, start, resume), as when the app
        // leaves the foreground and returns.
        controller.pause().stop().restart().start().resume()
        waitFor { flyout.currentProvider() != null && flyout.view.isShown }
        assertTrue(flyout.currentProvider() != null && flyout.view.isShown)
    }
}
