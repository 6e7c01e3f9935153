/*
 * Drives the take-me-there destinations through the full app activity. Each test uses a local
 * HciStubServer, an app clock fixed at 07:55 today, a simulated GPS fix and cleared history. One
 * test adds a destination in the Edit take me there entry, then taps it and checks the departures
 * of the resulting search from the position. The other stores a quick-access destination and a
 * planner request, taps the destination in the planner, and checks the departures from the
 * request's start. Shared helpers fix the clock and position, add a destination, and read the
 * departure times shown in the connection overview.
 */
package talnolor

import android.Manifest
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.DateTimeUtils
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Edit take me there entry: a destination added there is searched from the device position. */
@RunWith(RobolectricTestRunner::class)
class TakeMeThereTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        // setup() runs the activity through create, start and resume before the test touches its
        // screens.
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // Clears the history repositories so the quick-access list holds only what this test adds;
        // the single() call below depends on that.
        History.resetRepositories()
        atMarktplatzAt0755()
    }

    @After
    fun stop() {
        // Puts back the app's normal clock, which atMarktplatzAt0755 had replaced with a fixed
        // one.
        DateTimeUtils.setSystemClock()
        server.stop()
    }

    @Test
    fun anAddedDestinationIsSearchedFromTheCurrentPosition() {
        // "univ" is typed into the location search and the suggestion named Talstadt Universität
        // is picked.
        controller.addTakeMeThere("univ", "Talstadt Universität")
        val list = activity.screen<EditTakeMeThereFragment>()!!.requireView().findViewById<ViewGroup>(R.id.list_takeme)
        // waitFor polls until the added destination appears as the one row.
        waitFor { list.childCount == 1 }
        assertEquals("Talstadt Universität", (list.getChildAt(0) as TextView).text.toString())
        // The only quick-access history item is marked isQuickAccess in its smart location.
        assertEquals(true, History.getSmartLocation(History.getQuickAccessLocationHistory().items.single().data.location).isQuickAccess)

        // The destination opens the app on its search (see SmartLocationLauncher), as a launcher would.
        list.getChildAt(0).performClick()
        // Robolectric only records the intent the click started. The test hands it back to the
        // same activity as a new intent, so the search runs there.
        controller.newIntent(shadowOf(activity).nextStartedActivity)
        waitFor { activity.departures().isNotEmpty() }
        // From the stop nearest to the device (Marktplatz, 4 minutes after the Hauptbahnhof) after 07:55.
        assertEquals(listOf("08:14", "08:34", "08:54"), activity.departures())
    }

    @Test
    fun aDestinationTappedInThePlannerIsSearchedFromItsStart() {
        // A non-zero quickAccessTimestamp puts the stored location among the quick-access
        // destinations that TakeMeThereFragment lists.
        History.getLocationHistoryRepository().put(SmartLocation(activity.station("Talstadt Universität"), quickAccessTimestamp = 1L))
        // The planner request starts at Hauptbahnhof and has no destination yet.
        ConnectionRequestStore.holder.set(ConnectionRequest(activity.station("Talstadt Hauptbahnhof"), null, null))
        controller.openEntry("connection")
        val destinations = activity.screen<ConnectionRequestScreen>()!!.childFragmentManager.fragments.filterIsInstance<TakeMeThereFragment>().single().requireView() as ViewGroup
        (destinations.getChildAt(0) as TextView).also { assertEquals("Talstadt Universität", it.text.toString()) }.performClick()
        waitFor { activity.departures().isNotEmpty() }
        // 08:10, 08:30 and 08:50 are the Tram 2 departures from Hauptbahnhof after 07:55, the same
        // ones the repository test finds there. So the search starts at the request's start, not
        // at the device position.
        assertEquals(listOf("08:10", "08:30", "08:50"), activity.departures())
    }
}

/** "Now" is 07:55 today (the app's clock); the device stands at Talstadt Marktplatz. */
internal fun atMarktplatzAt0755() {
    val zone = ZoneId.systemDefault()
    // The app's clock is fixed at 07:55 today in the system zone, so every search made while it is
    // set uses that time.
    DateTimeUtils.setClock(Clock.fixed(LocalDate.now(zone).atTime(7, 55).atZone(zone).toInstant(), zone))
    val app = RuntimeEnvironment.getApplication()
    // Clears LocationServiceFactory's static service field through reflection, so a service kept
    // from an earlier test is not used again.
    LocationServiceFactory::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null, null)
    // Permissions are granted before the fix is fed in, so the app may read the position.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    // The simulated fix goes to the shadowed LocationManager of the test's application.
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 49.0137
            longitude = 8.4041
            accuracy = 12f
            // The fix is stamped with the wall clock, not with the fixed app clock set above.
            time = System.currentTimeMillis()
        }
    )
}

/** Adds a take-me-there destination through the Edit take me there entry. */
internal fun ActivityController<TalnolorApp>.addTakeMeThere(typed: String, name: String) {
    // Opens the entry, taps its add button, then picks the location from the search.
    openEntry("editTakeMe")
    get().screen<EditTakeMeThereFragment>()!!.requireView().findViewById<View>(R.id.button_takeme_add).performClick()
    get().pickLocation(typed, name)
}

/** The departure times of the connections overview's rows. */
internal fun FragmentActivity.departures(): List<String> {
    // Returns an empty list while the overview screen is not shown yet, so waitFor callers can
    // keep polling.
    val list = screen<ConnectionOverviewScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.list_connection) ?: return emptyList()
    // Under Robolectric the list is never laid out on its own. Measuring it at an exact width of
    // 1080 and laying it out 6000 tall makes it bind rows, so childCount is above zero.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
    list.layout(0, 0, 1080, 6000)
    // Only ConnectionView rows are read; any other child of the list is skipped.
    return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ConnectionView>()
        .map { it.findViewById<TextView>(R.id.stoptime_departure).text.toString() }
}
