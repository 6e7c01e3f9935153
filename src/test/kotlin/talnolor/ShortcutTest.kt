/*
 * Checks that intents built by LaunchIntentBuilder, and a dynamic shortcut the app publishes
 * itself, open TalnolorApp on the request they carry. Before each test, start() brings up a server
 * from HciStubServer, writes its baseQuery into MainConfig as BASE_QUERY, and clears the history
 * repositories and the AppDatabase instance. After each test, stop() restores DateTimeUtils' clock
 * and stops the server. Most tests go through launch(), which builds a 07:55 request from Talstadt
 * Hauptbahnhof to Talstadt Universität, applies the test's flags and sets up the activity. The
 * tests then read what the activity shows: departure times, the planner form, stored shortcut rows
 * or the station board's first row.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import androidx.core.content.pm.ShortcutManagerCompat
import de.talnolor.app.MainConfig
import de.talnolor.data.AppDatabase
import de.talnolor.data.history.History
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.utils.DateTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import de.talnolor.data.Location
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** A launch intent of LaunchIntentBuilder (a home-screen shortcut) opens the app on its request. */
@RunWith(RobolectricTestRunner::class)
class ShortcutTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        server = HciStubServer.start()
        // BASE_QUERY is written before any activity exists, because every test builds its
        // activities only after start() has returned.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // This test's history and database, not those of an earlier one.
        History.resetRepositories()
        AppDatabase.instance = null
    }

    @After
    fun stop() {
        // Runs after every test, whatever that test did to DateTimeUtils' clock; the take-me-there
        // test compares a stored time with that clock.
        DateTimeUtils.setSystemClock()
        server.stop()
    }

    /**
     * build runs with the builder as receiver, so a test sets searchBased or timeBased directly,
     * and an empty block leaves both at the builder's defaults. Only the hour and minute of the
     * TalnolorDateTime are set; its other fields keep what its constructor gave them.
     */
    private fun launch(build: LaunchIntentBuilder.() -> Unit): TalnolorApp {
        val request = ConnectionRequest(Location("Talstadt Hauptbahnhof", 1), Location("Talstadt Universität", 1), TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        })
        val builder = LaunchIntentBuilder(request).apply(build)
        assertEquals("Talstadt Universität", builder.locationName)
        controller = Robolectric.buildActivity(TalnolorApp::class.java, builder.buildIntent(RuntimeEnvironment.getApplication())).setup()
        return controller.get()
    }

    /**
     * With both flags set, the activity lists trips for 07:55: 08:10, 08:30 and 08:50, twenty
     * minutes apart. The take-me-there test below expects each of these times plus four minutes.
     */
    @Test
    fun aSearchShortcutWithItsTimeListsTheTripsOfThatTime() {
        val activity = launch { searchBased = true; timeBased = true }
        waitFor { activity.departures().isNotEmpty() }
        assertEquals(listOf("08:10", "08:30", "08:50"), activity.departures())
    }

    @Test
    fun aShortcutWithoutSearchFillsThePlannerForNow() {
        val activity = launch { }
        val form = activity.screen<ConnectionRequestScreen>()!!.requireView()
        assertEquals("Talstadt Hauptbahnhof", form.findViewById<TextView>(R.id.input_start).text.toString())
        assertEquals("Talstadt Universität", form.findViewById<TextView>(R.id.input_target).text.toString())
        // Without timeBased the stored request carries no date, although launch built it with
        // 07:55. Without searchBased no ConnectionOverviewScreen is shown.
        assertNull(ConnectionRequestStore.holder.get()!!.getDate())
        assertNull(activity.screen<ConnectionOverviewScreen>())
    }

    @Test
    fun anAddedTakeMeThereDestinationHasAShortcutThatSearchesFromThePositionUntilItLeavesQuickAccess() {
        atMarktplatzAt0755()
        // The editor activity is kept so that, at the end, its EditTakeMeThereFragment can be
        // reached to take the destination out of quick access.
        val editor = Robolectric.buildActivity(TalnolorApp::class.java).setup().apply { addTakeMeThere("univ", "Talstadt Universität") }
        val app = RuntimeEnvironment.getApplication()
        // Waiting first and then calling single() makes the test fail unless exactly one dynamic
        // shortcut is published.
        waitFor { ShortcutManagerCompat.getDynamicShortcuts(app).isNotEmpty() }
        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(app).single()
        assertEquals("Talstadt Universität", shortcut.shortLabel.toString())

        val activity = Robolectric.buildActivity(TalnolorApp::class.java, shortcut.intent).setup().get()
        waitFor { activity.departures().isNotEmpty() }
        assertEquals(listOf("08:14", "08:34", "08:54"), activity.departures())
        val key = shortcut.intent.getStringExtra("de.talnolor.android.dynamicshortcut.key")!!
        // stored is a lambda, so each call queries the dao afresh; runBlocking on Dispatchers.IO
        // keeps the test thread waiting until the lookup returns.
        val stored = { runBlocking(Dispatchers.IO) { AppDatabase.getInstance(app).dao.find(ShortcutType.TAKE_ME_THERE, key) } }
        waitFor { stored()?.lastUsage != null }
        assertEquals(DateTimeUtils.currentTimeMillis, stored()!!.lastUsage)

        // Taken out of quick access in the editor, the destination loses its shortcut.
        editor.get().screen<EditTakeMeThereFragment>()!!.requireView().findViewById<ViewGroup>(R.id.list_takeme).getChildAt(0).performLongClick()
        // Both the published shortcut and the stored row must be gone before the two assertions
        // read them, whichever goes first.
        waitFor { ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty() && stored() == null }
        assertEquals(emptyList<Any>(), ShortcutManagerCompat.getDynamicShortcuts(app))
        assertNull(stored())
    }

    @Test
    fun aStationShortcutWithSearchShowsItsBoard() {
        val time = TalnolorDateTime().apply { setField(Calendar.HOUR_OF_DAY, 7); setField(Calendar.MINUTE, 55) }
        val builder = LaunchIntentBuilder(DepartureRequest(Location("Talstadt Hauptbahnhof", 1), time, true)).apply { searchBased = true; timeBased = true }
        assertEquals("Talstadt Hauptbahnhof", builder.locationName)
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, builder.buildIntent(RuntimeEnvironment.getApplication())).setup().get()
        // RecyclerView creates its row views only during layout, so each call measures and lays
        // out the window at 1080 by 4000 pixels, then the list itself. The function returns null
        // until a result screen with a view has a row carrying text_stop_time, which keeps the
        // wait's condition false until then.
        fun firstRow(): String? {
            activity.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
            val board = activity.screen<StationTableFragment2>()?.childFragmentManager?.fragments?.filterIsInstance<StationTableResultScreen>()?.firstOrNull { it.view != null }
            val list = board?.requireView()?.findViewById<RecyclerView>(R.id.list_station)?.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
            val row = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.text_stop_time) != null } ?: return null
            // Joined with spaces, the time, line and direction texts give "08:00 RE 7 → Nordheim
            // Bahnhof"; the arrow is part of the direction text.
            return listOf(R.id.text_stop_time, R.id.text_line_name, R.id.text_direction).joinToString(" ") { row.findViewById<TextView>(it).text }
        }
        waitFor { firstRow() != null }
        // 08:00 is the first departure after the 07:55 request; the connection test above, which
        // goes to the Universität, starts at 08:10.
        assertEquals("08:00 RE 7 → Nordheim Bahnhof", firstRow())
    }
}
