/*
 * Tests the history list under the planner's request form in TalnolorApp under Robolectric, backed
 * by a local HciStubServer. Before each test the request holder is emptied, the history
 * repositories are reset, and two trip requests are added before the connection entry opens. Each
 * test reads HistoryFragment's rows by measuring and laying out its RecyclerView by hand. The
 * tests cover form filling, taps ignored during validation, filtering, clearing down to
 * favourites, favourite journeys on the home screen, and moving old preference data into the
 * history. After each test the stub server stops and the real system clock is restored.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** The history under the planner's request form: past searches and places, filtered by what is typed. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        // setup() takes the activity through create, start and resume, so it is already shown when
        // BASE_QUERY is pointed at the stub server.
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // An empty request makes the form start blank; the validation test relies on input_start
        // being empty.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        History.resetRepositories()
        // Each added trip request is expected to show up as a trip row and as two place rows, one
        // for each of its places.
        History.add(activity.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität"))
        History.add(activity.tripRequest("Talstadt Marktplatz", "Nordheim Bahnhof"))
        controller.openEntry("connection")
    }

    @After
    fun stopServer() {
        server.stop()
        // Tests that call setClock change the app's clock, and this call puts the system clock
        // back for later tests.
        DateTimeUtils.setSystemClock()
    }

    /**
     * single() fails if the request screen holds no HistoryFragment or holds more than one.
     */
    private val history get() = activity.screen<ConnectionRequestScreen>()!!.childFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()

    private fun rows(): List<View> {
        // Idling the main looper runs pending posts, such as adapter updates, before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = history.requireView().findViewById<RecyclerView>(R.id.list_filter_entries)
        // Under Robolectric a RecyclerView has no children until it is measured and laid out. It
        // gets a width of exactly 1080 and a height of 6000, which is enough to bind every row of
        // this small history.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * text_history_item holds the label of each row; a trip joins start and target with an en
     * dash.
     */
    private fun texts() = rows().map { it.findViewById<TextView>(R.id.text_history_item).text.toString() }

    @Test
    fun pastSearchesAreListedUnderTheFormAndATapFillsTheForm() {
        // The message shows the actual texts if the check fails; containsAll leaves the order and
        // any further rows unchecked.
        assertTrue(texts().toString(), texts().containsAll(listOf("Talstadt Hauptbahnhof – Talstadt Universität",
            "Talstadt Marktplatz – Nordheim Bahnhof", "Talstadt Marktplatz", "Nordheim Bahnhof")))

        // rows() lays out the list again, so the click lands on a freshly bound row.
        rows().first { it.findViewById<TextView>(R.id.text_history_item).text == "Talstadt Marktplatz – Nordheim Bahnhof" }.performClick()
        val form = activity.screen<ConnectionRequestScreen>()!!.requireView()
        assertEquals("Talstadt Marktplatz", form.findViewById<TextView>(R.id.input_start).text.toString())
        assertEquals("Nordheim Bahnhof", form.findViewById<TextView>(R.id.input_target).text.toString())
    }

    @Test
    fun whileTheFormChecksItsInputATappedSearchLeavesItAsItIs() {
        val screen = activity.screen<ConnectionRequestScreen>()!!
        // While validating is true, a tapped entry must not change the form.
        screen.actions.validating.value = true
        // The rows are looked up again on each tap, because the list may have been rebound in
        // between.
        fun tap() = rows().first { it.findViewById<TextView>(R.id.text_history_item).text == "Talstadt Marktplatz – Nordheim Bahnhof" }.performClick()
        tap()
        // The start field is still empty from the request emptied in start().
        assertEquals("", screen.requireView().findViewById<TextView>(R.id.input_start).text.toString())

        screen.actions.validating.value = false
        tap()
        assertEquals("Talstadt Marktplatz", screen.requireView().findViewById<TextView>(R.id.input_start).text.toString())
    }

    @Test
    fun theFilterShowsOnlyMatchingEntriesUntilItIsErased() {
        // The unfiltered row count, taken so the erase step can be checked against it.
        val all = texts().size
        // input_filter is a ViewGroup, and its single EditText child takes the filter text.
        val filter = history.requireView().findViewById<View>(R.id.input_filter)
        (filter as android.view.ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) } }
            .filterIsInstance<EditText>().single().setText("nordheim")
        // The lowercase "nordheim" still matches "Nordheim", both in the trip row's target and in
        // the place row.
        assertEquals(setOf("Talstadt Marktplatz – Nordheim Bahnhof", "Nordheim Bahnhof"), texts().toSet())

        (filter as de.talnolor.ui.view.ErasableEditText).eraseIcon.performClick()
        assertEquals(all, texts().size)
        // Screen readers tell the erase button by its field
        // (Robolectric's node shadow doesn't read the label back: its id is compared.)
        assertEquals(ReflectionHelpers.callInstanceMethod<Long>(filter.editText.createAccessibilityNodeInfo(), "getSourceNodeId"),
            ReflectionHelpers.getField<Long>(filter.eraseIcon.createAccessibilityNodeInfo(), "mLabeledById"))
    }

    @Test
    fun clearingTheHistoryKeepsOnlyTheFavourites() {
        // first() fails if no place named Nordheim Bahnhof is in the location history.
        History.markAsFavorite(History.getLocationHistory().items.first { it.data.location.name == "Nordheim Bahnhof" }.data.location, true)
        // After the reset only the favourite place is left; both trips and the other places are
        // gone.
        history.requireView().findViewById<View>(R.id.button_filter_reset).performClick()
        assertEquals(listOf("Nordheim Bahnhof"), texts())
    }

    @Test
    fun aLongTappedSearchIsAFavouriteJourneyWhoseNextConnectionHomeShows() {
        // The long tap makes the trip a favourite journey, which the home module below then shows.
        rows().first { it.findViewById<TextView>(R.id.text_history_item).text == "Talstadt Hauptbahnhof – Talstadt Universität" }.performLongClick()
        // With only favorite_journeys configured, the home screen shows just that module.
        MainConfig.instance.set("HOME_MODULES", "favorite_journeys:VISIBLE")
        setClock(today(9, 0)) // the next connection is searched from now on, within the stand-in's service hours
        controller.openEntry("home")
        val journey = activity.screen<HomeScreenFragment>()!!.requireView().findViewById<ConnectionView>(R.id.connection_home_favorite_journey)
        // The view turns visible only once the next connection has loaded, so the test polls for
        // it.
        waitFor { journey.visibility == View.VISIBLE }
        assertEquals("Talstadt Hauptbahnhof", journey.connection!!.departureLocation.name)
        assertEquals("Talstadt Universität", journey.connection!!.arrivalLocation.name)

        // Tapped, it opens the favourite's results from now.
        journey.performClick()
        // This returns an empty list while the overview screen is not shown, which keeps waitFor
        // polling; mapNotNull skips rows that are not ConnectionView or have no departure time.
        fun departures(): List<String> {
            val list = activity.screen<ConnectionOverviewScreen>()?.view?.findViewById<RecyclerView>(R.id.list_connection) ?: return emptyList()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
            list.layout(0, 0, 1080, 6000)
            return (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? ConnectionView)?.findViewById<TextView>(R.id.stoptime_departure)?.text?.toString() }
        }
        waitFor { departures().isNotEmpty() }
        // With the clock set to 09:00, the first departure listed is the one at 09:10.
        assertEquals("09:10", departures().first())
    }

    @Test
    fun placesThatAnOlderVersionKeptMoveIntoTheHistoryOnce() {
        // One place, serialized into the old bhflist store below.
        val station = activity.station("Bergdorf Kirche")
        // Together, the entries under key "1" in the three old stores describe one kept place; the
        // assertions expect it to return as a favourite with MRU timestamp 5.
        PreferenceStoreFactory.getStore("bhflist").putString("1", station.serialize())
        PreferenceStoreFactory.getStore("bhftime").putString("1", "5")
        PreferenceStoreFactory.getStore("mapStorage").putString("1", "1")
        // Resetting makes the repositories load again, and that load moves the old entries into
        // the history.
        History.resetRepositories()
        val item = History.getLocationHistoryRepository().matchLocation(station)!!
        assertTrue(item.isFavorite)
        assertEquals(5L, item.mruTimestamp)
        // The old bhflist store is emptied once its entries have moved, so the move happens only
        // once.
        assertTrue(PreferenceStoreFactory.getStore("bhflist").keys.isEmpty())
    }
}
