/*
 * Drives the menu's Station board form in a TalnolorApp activity built in start(), with the
 * server's baseQuery written into BASE_QUERY and the DepartureRequestHolder's start location
 * cleared. Helpers open menu entries through controller.openEntry, pick a station in the location
 * search that the station field opens, and read the board's rows after laying out the window so
 * its RecyclerView makes them. The tests follow the form into the board, a run's details and My
 * train. They also cover the offline search, back navigation after a recreation, and how the form
 * answers a missing station or a location of another type.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.utils.StringUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The Station board entry of the menu: its request form, a station picked in the location search, the search. */
@RunWith(RobolectricTestRunner::class)
class StationBoardRequestScreenTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * This is a getter, not a stored value: after controller.recreate() it returns the recreated
     * activity, which the recreation test relies on.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        // The activity is built before BASE_QUERY names this test's server; the tests' searches
        // all run afterwards.
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // DepartureRequestHolder is reached without an instance, so its request is not renewed
        // with each test; clearing the start location lets the form begin empty.
        DepartureRequestHolder.modify { it.startLocation = null }
    }

    @After
    fun stopServer() = server.stop()

    private inline fun <reified T : BaseScreenFragment> screen(): T? = activity.screen()

    /** Chooses the Station board entry as the menu does: its action restarts the activity on its stack. */
    private fun openStationBoard(): StationTableFragment {
        controller.openEntry("departure")
        return screen()!!
    }

    private fun pickStation(form: StationTableFragment, typed: String, name: String) {
        // A click on the station field opens the location search, where pickLocation types the
        // typed text and picks the entry called name.
        form.requireView().findViewById<TextView>(R.id.input_station).performClick()
        activity.pickLocation(typed, name)
    }

    /** The departure rows of the board that the search opened, as "time line direction". */
    private fun departures(): List<String> {
        // Returns null when a row lacks the view, and the string template then prints that as
        // "null".
        fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
        return departureRows().map { "${it.text(R.id.text_stop_time)} ${it.text(R.id.text_line_name)} ${it.text(R.id.text_direction)}" }
    }

    private fun departureRows(): List<View> {
        // An empty list while the board is not shown keeps the waits' conditions false instead of
        // failing the test.
        val board = screen<StationTableFragment2>() ?: return emptyList()
        val root = activity.window.decorView
        // RecyclerView makes row views only during layout. The window is measured at exactly 1080
        // by 4000 pixels and laid out; then the list is measured with spec 0, which is
        // unspecified, and laid out in the same box.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        val list = board.childFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().firstOrNull { it.view != null }
            ?.requireView()?.findViewById<RecyclerView>(R.id.list_station) ?: return emptyList()
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.text_stop_time) != null }
    }

    @Test
    fun aPickedStationAndTimeShowTheDeparturesFromThen() {
        val form = openStationBoard()
        pickStation(form, "haupt", "Talstadt Hauptbahnhof")
        waitFor { screen<StationTableFragment>() != null }
        val shown = screen<StationTableFragment>()!!
        assertEquals("Talstadt Hauptbahnhof", shown.requireView().findViewById<TextView>(R.id.input_station).text.toString())
        // The form's heading names what the search shows (TitleTextObserver).
        assertEquals("Departures", shown.requireView().findViewById<TextView>(R.id.text_stationtable_title).text.toString())
        val time = TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        }
        // The expected button text comes from StringUtils.getNiceTime for the same time, so the
        // check does not depend on how times are formatted; idle() lets the form update first.
        shown.searchTabs!!.setDate(time)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(StringUtils.getNiceTime(activity, time), shown.requireView().findViewById<TextView>(R.id.button_now).text.toString())

        shown.requireView().findViewById<TextView>(R.id.button_search).performClick()
        waitFor { departures().isNotEmpty() }
        // These are the first two entries after 07:55: RE 7 at 08:00, then Tram 2 at 08:10.
        assertEquals(listOf("08:00 RE 7 → Nordheim Bahnhof", "08:10 Tram 2 → Bergdorf Kirche"), departures().take(2))
        // A row tells the screen reader its time, line, direction and platform (StationBoardItem).
        assertTrue(departureRows()[0].contentDescription.toString(), departureRows()[0].contentDescription.startsWith("Departure 08:00 RE 7: towards Nordheim Bahnhof"))

        // A departure opens its run, whose stops the details load; taken as my train, My train shows it.
        MainConfig.instance.set("TRAININFO_SHOW_TAKE_AS_MY_TRAIN", "1")
        // The setting is made before the click, so it is in place for the details screen whose
        // take-as-my-train button is clicked below. Row 1 is the 08:10 Tram 2.
        departureRows()[1].performClick()
        val tramStops = listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof", "Bergdorf Kirche")
        waitFor { screen<JourneyDetailsScreen2>()?.stopNames() == tramStops }
        assertEquals(tramStops, screen<JourneyDetailsScreen2>()!!.stopNames())
        // The stand-in's stops have coordinates, so the loaded list offers the map.
        assertTrue(screen<JourneyDetailsScreen2>()!!.mapAction.visible)
        screen<JourneyDetailsScreen2>()!!.requireView().findViewById<View>(R.id.button_journey_details_take_as_my_train).performClick()
        // My train then shows the same five stops, which is how the test sees that the taken run
        // is kept.
        controller.openEntry("my_train")
        waitFor { screen<JourneyDetailsScreen2>()?.stopNames() == tramStops }
        assertEquals(tramStops, screen<JourneyDetailsScreen2>()!!.stopNames())
    }

    @Test
    fun theOfflineButtonStartsAnOfflineBoardSearch() {
        pickStation(openStationBoard(), "haupt", "Talstadt Hauptbahnhof")
        waitFor { screen<StationTableFragment>() != null }
        // The stand-in server's boards have no offline data, so the button is hidden; its click is what it offers.
        screen<StationTableFragment>()!!.requireView().findViewById<View>(R.id.button_search_offline).performClick()
        waitFor { screen<StationTableFragment2>() != null }
        // The board opened from that button carries an offline-only request in its view model.
        assertTrue(screen<StationTableFragment2>()!!.viewModel.offlineOnlyRequest)
    }

    @Test
    fun afterARecreationBackReturnsToTheRestoredScreen() {
        openStationBoard()
        // The recreation comes before the click, so the field, the location search and back all
        // run on the new activity.
        controller.recreate()
        screen<StationTableFragment>()!!.requireView().findViewById<TextView>(R.id.input_station).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(screen<LocationSearchFragment>())
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(screen<LocationSearchFragment>())
        assertNotNull(screen<StationTableFragment>())
    }

    @Test
    fun myTrainWithoutATakenTrainSaysSo() {
        // The first test takes a train as my train; clearing the holder makes this test see none,
        // whatever ran before.
        SelectedJourneyHolder.journey = null
        controller.openEntry("my_train")
        assertNotNull(screen<NoJourneyScreen>())
    }

    @Test
    fun withoutAStationTheSearchOnlyExplains() {
        val form = openStationBoard()
        form.requireView().findViewById<TextView>(R.id.button_search).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.haf_error_input_incomplete_station), ShadowToast.getTextOfLatestToast())
        // Fragment's equals is identity, so this checks that the very form that was clicked is
        // still the screen shown.
        assertEquals(form, screen<StationTableFragment>())
    }

    @Test
    fun aPlaceThatIsNoStationIsNamedOnlyWhereTheSettingsSaySo() {
        DepartureRequestHolder.modify { it.startLocation = de.talnolor.data.Location("Talstadt, Marktstraße 5", 2) }
        val input = openStationBoard().requireView().findViewById<TextView>(R.id.input_station)
        // Without LOCATION_NAMES_FOR_ALL_TYPES the field stays empty for this location.
        assertEquals("", input.text.toString())
        MainConfig.instance.set("LOCATION_NAMES_FOR_ALL_TYPES", "true")
        // The same location is set again after the setting changes, so the form receives it with
        // the setting on; idle() lets the field update.
        DepartureRequestHolder.modify { it.startLocation = de.talnolor.data.Location("Talstadt, Marktstraße 5", 2) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Talstadt, Marktstraße 5", input.text.toString())
    }
}
