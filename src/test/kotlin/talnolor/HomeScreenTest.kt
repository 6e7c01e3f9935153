/*
 * Tests HomeScreenFragment in TalnolorApp under Robolectric, backed by a local HciStubServer. One
 * test checks the recent list that station-board and connection searches fill, and that it is read
 * back after a restart. Others check how HOME_MODULES chooses and hides modules, repeat a recent
 * search from the current clock, and run the one-field search. The last removes a module in the
 * editor. Before each test the connection and departure requests are emptied and the histories
 * reset; after it the clock is restored and the stub server stopped.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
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
import org.robolectric.fakes.RoboMenu

/** The Home entry of the menu: its modules, and the recent list that the app's searches fill. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // The connection request and the departure start are emptied, so forms start blank and no
        // place carries over from an earlier test.
        ConnectionRequestStore.holder.set(ConnectionRequest(null, null, null))
        DepartureRequestHolder.modify { it.startLocation = null }
        History.resetRepositories()
    }

    @After
    fun stopServer() {
        DateTimeUtils.setSystemClock()
        server.stop()
    }

    /**
     * Every child of list_home_history is expected to be a TextView; any other child type fails
     * the cast.
     */
    private fun recent(): List<String> {
        val list = activity.screen<HomeScreenFragment>()!!.requireView().findViewById<LinearLayout>(R.id.list_home_history)
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun aStationBoardAndAConnectionSearchAreListedAsRecentAfterARestart() {
        controller.openEntry("home")
        // After the reset in start(), nothing is recent yet.
        assertEquals(emptyList<String>(), recent())

        controller.openEntry("departure")
        // A tap on the station field opens the location picker, and pickLocation types "markt" and
        // chooses the full name.
        activity.screen<StationTableFragment>()!!.requireView().findViewById<TextView>(R.id.input_station).performClick()
        activity.pickLocation("markt", "Talstadt Marktplatz")
        waitFor { activity.screen<StationTableFragment>() != null }
        activity.screen<StationTableFragment>()!!.requireView().findViewById<TextView>(R.id.button_search).performClick()
        // The result screen appearing shows that the station-board search ran and could add its
        // place to the history.
        waitFor { activity.screen<StationTableFragment2>() != null }

        controller.openEntry("connection")
        // The loop does the same for each field: tap, type the partial name, pick the full station
        // name.
        for ((field, typed, name) in listOf(Triple(R.id.input_start, "haupt", "Talstadt Hauptbahnhof"), Triple(R.id.input_target, "univ", "Talstadt Universität"))) {
            activity.screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(field).performClick()
            activity.pickLocation(typed, name)
        }
        activity.screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.button_search).performClick()
        // The overview appearing shows that the connection search ran.
        waitFor { activity.screen<ConnectionOverviewScreen>() != null }

        // The home screen, shown again after a new start, reads the histories from their stores.
        controller.openEntry("home")
        // Because the in-memory repositories are dropped before recreate, entries shown afterwards
        // must have been written to their stores.
        History.resetRepositories()
        controller.recreate()
        val shown = recent()
        // containsAll leaves the order and any further entries unchecked; the station board adds
        // only its place, not a trip.
        assertTrue(shown.toString(), shown.containsAll(listOf("Talstadt Hauptbahnhof – Talstadt Universität", "Talstadt Marktplatz", "Talstadt Hauptbahnhof", "Talstadt Universität")))
        // Only one connection request is stored: the station-board search added none.
        assertEquals(listOf("Talstadt Hauptbahnhof"), History.getConnectionRequestHistory().items.map { it.data.startLocation!!.name })

        // The simple search shows the last request and opens the planner with it.
        val home = activity.screen<HomeScreenFragment>()!!.requireView()
        // The simple-search module shows the last request's route, joined with an en dash.
        assertEquals("Talstadt Hauptbahnhof – Talstadt Universität", home.findViewById<TextView>(R.id.text_home_search_route).text.toString())
        home.findViewById<TextView>(R.id.button_home_search).performClick()
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        // The planner opened from home carries the target of the last request.
        assertEquals("Talstadt Universität", activity.screen<ConnectionRequestScreen>()!!.requireView().findViewById<TextView>(R.id.input_target).text.toString())
    }

    @Test
    fun theModuleListChoosesAndOrdersTheModulesAndSkipsHiddenOnes() {
        // Of the three listed modules, the assertions expect only the history module to be drawn.
        MainConfig.instance.set("HOME_MODULES", "history:VISIBLE,weather:VISIBLE,simple_search:INVISIBLE")
        controller.openEntry("home")
        val view = activity.screen<HomeScreenFragment>()!!.requireView()
        val modules = view.findViewById<LinearLayout>(R.id.home_modules)
        assertEquals(1, modules.childCount)
        assertTrue(modules.getChildAt(0).findViewById<TextView>(R.id.list_home_history) != null)
    }

    @Test
    fun aRecentSearchIsSearchedAgainFromNow() {
        // With the clock at 07:55, the departures 08:10, 08:30 and 08:50 show that the repeated
        // search starts from now.
        setClock(today(7, 55))
        History.add(activity.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität"))
        controller.openEntry("home")
        val list = activity.screen<HomeScreenFragment>()!!.requireView().findViewById<LinearLayout>(R.id.list_home_history)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
            .first { it.text == "Talstadt Hauptbahnhof – Talstadt Universität" }.performClick()
        // activity.departures is empty until the overview's results load, so waitFor polls on it.
        waitFor { activity.departures().isNotEmpty() }
        assertEquals(listOf("08:10", "08:30", "08:50"), activity.departures())
    }

    @Test
    fun theOneFieldSearchFindsTheStartAndTargetOfItsTextForThePlanner() {
        MainConfig.instance.set("HOME_MODULES", "one_field_search:VISIBLE")
        controller.openEntry("home")
        val home = activity.screen<HomeScreenFragment>()!!.requireView()
        val input = home.findViewById<EditText>(R.id.input_home_one_field)
        // Without a target nothing is searched, and the field says so.
        input.setText("Talstadt Universität")
        home.findViewById<View>(R.id.button_home_one_field_search).performClick()
        // The error is set on the field asynchronously, so the test waits for it.
        waitFor { input.error != null }

        // The text on either side of the hyphen is resolved into the start, Talstadt Universität,
        // and the target, Nordheim Bahnhof.
        input.setText("univ - nordheim bahnhof")
        home.findViewById<View>(R.id.button_home_one_field_search).performClick()
        waitFor { activity.screen<ConnectionRequestScreen>() != null }
        val form = activity.screen<ConnectionRequestScreen>()!!.requireView()
        assertEquals(listOf("Talstadt Universität", "Nordheim Bahnhof"),
            listOf(R.id.input_start, R.id.input_target).map { form.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun aModuleRemovedInTheEditorIsNoLongerShown() {
        MainConfig.instance.set("HOME_MODULES", "simple_search:VISIBLE,history:VISIBLE")
        controller.openEntry("home")
        val home = activity.screen<HomeScreenFragment>()!!
        // RoboMenu lets the test inflate the fragment's options menu and select the edit item by
        // its title, with no toolbar shown.
        val menu = RoboMenu(activity)
        home.onCreateOptionsMenu(menu, activity.menuInflater)
        home.onOptionsItemSelected(menu.findMenuItem(activity.getString(R.string.haf_home_edit)))
        // Idling the looper lets the editor fragment be shown before its view is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The editor's root view is a RecyclerView, and it has no rows until it is measured and
        // laid out.
        val list = activity.screen<HomeScreenEditorFragment>()!!.requireView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // single() picks the one row titled as the history module, and its add/remove button takes
        // the module out.
        rows.single { it.findViewById<TextView>(R.id.view_home_module_item_title).text == activity.getString(R.string.haf_home_history_title) }
            .findViewById<View>(R.id.view_home_module_item_add_remove).performClick()

        controller.openEntry("home")
        val modules = activity.screen<HomeScreenFragment>()!!.requireView().findViewById<LinearLayout>(R.id.home_modules)
        // Reopening home after the removal leaves only the simple-search module, found by its
        // search button.
        assertEquals(1, modules.childCount)
        assertTrue(modules.getChildAt(0).findViewById<View>(R.id.button_home_search) != null)
    }
}
