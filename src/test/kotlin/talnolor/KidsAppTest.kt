/*
 * Walks the kids screens under Robolectric against a fresh stub server per test, with the app's
 * clock fixed at 07:55 local time so that searches find the same morning trams on every run.
 * Screens are opened by entry tag through the activity controller and stops are chosen with
 * pickLocation. Lists are measured and laid out by hand, because RecyclerView binds rows only in
 * layout. The first test follows one flow from the onboarding's home stop through favorites, the
 * search and the details to the navigation pages. The others cover a search without a start, a
 * walk page that reloads its route, and a one-stop ride.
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
import de.talnolor.utils.DateTimeUtils
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import org.junit.After
import android.view.ViewGroup
import de.talnolor.ui.view.perl.PerlView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import kotlinx.coroutines.runBlocking
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The kids entries: the onboarding's home stop, the kids planner's search to it, favorites and options. */
@RunWith(RobolectricTestRunner::class)
class KidsAppTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter, not a stored value, so each use reads the controller's current activity.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        // A kids search is for now: now is 07:55, when the trams run.
        val zone = ZoneId.systemDefault()
        // The instant is built in the system default zone, so it is 07:55 local time on the day
        // the test runs.
        DateTimeUtils.setClock(Clock.fixed(LocalDate.now(zone).atTime(7, 55).atZone(zone).toInstant(), zone))
    }

    @After
    fun stop() {
        server.stop()
        // Without this reset, tests that run after this class would still see the fixed 07:55.
        DateTimeUtils.setSystemClock()
    }

    /**
     * Clicks the view with the given id inside the screen's view; a missing id ends in an
     * exception rather than a silent no-op.
     */
    private fun tap(screen: BaseScreenFragment, id: Int) = screen.requireView().findViewById<View>(id).performClick()

    @Test
    fun theHomeStopChosenInTheOnboardingIsTheTargetOfTheKidsSearchWhichListsTheTrips() {
        controller.openEntry("kidsapp_onboarding")
        tap(activity.screen<KidsOnboardingFragment>()!!, R.id.input_kids_home)
        activity.pickLocation("univ", "Talstadt Universität")
        // getHome is asked with only the activity, so the chosen stop is read back independently
        // of the onboarding screen's instance.
        assertEquals("Talstadt Universität", KidsOnboardingFragment.getHome(activity)?.name)

        controller.openEntry("kidsapp_favorites")
        val home = activity.screen<KidsFavoritesFragment>()!!.requireView().findViewById<TextView>(R.id.text_kids_home)
        assertEquals("Talstadt Universität", home.text.toString())
        // Tapping the home row opens the kids search with that stop as its target.
        home.performClick()
        waitFor { activity.screen<KidsConnectionFragment>() != null }
        val kids = activity.screen<KidsConnectionFragment>()!!
        assertEquals("Talstadt Universität", kids.requireView().findViewById<TextView>(R.id.input_target).text.toString())
        tap(kids, R.id.input_start)
        activity.pickLocation("haupt", "Talstadt Hauptbahnhof")
        tap(activity.screen<KidsConnectionFragment>()!!, R.id.button_search)
        // The first connection found opens in the kids details, a row per section.
        val rows = {
            activity.screen<KidsAppDetailsFragment>()?.requireView()?.findViewById<RecyclerView>(R.id.list_connection)
                ?.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, 6000) }
                ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()
        }
        waitFor { rows().isNotEmpty() }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        // Tram 2 leaves Talstadt Hauptbahnhof at 08:10, the first trip after 07:55.
        assertEquals(listOf("Tram 2"), rows().map { it.text(R.id.text_kids_section_name) })
        // single fails unless exactly one section row was bound.
        assertEquals("08:10 Talstadt Hauptbahnhof", rows().single().text(R.id.text_kids_section_departure))
        assertTrue(rows().single().text(R.id.text_kids_section_arrival).endsWith("Talstadt Universität"))
        // The ride lists its stops, the one to get off at with a big perl (StopLineAdapter).
        val rideStops = rows().single().findViewById<ViewGroup>(R.id.list_kids_section_stops).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität"), rideStops.map { it.text(R.id.text_stop_name) })
        // Only the last stop, Talstadt Universität, is checked for the BIG size.
        assertEquals(PerlView.Size.BIG, rideStops.last().findViewById<PerlView>(R.id.perl).size)
        val details = activity.screen<KidsAppDetailsFragment>()!!.requireView()
        // The head's target is polled on its own, apart from the rows, before the start is read.
        waitFor { details.findViewById<TextView>(R.id.text_target).text.toString() == "Talstadt Universität" }
        assertEquals("Talstadt Hauptbahnhof", details.findViewById<TextView>(R.id.text_start).text.toString())

        // Navigate opens the kids navigation: a page for the ride, whose stops open on a tap.
        details.findViewById<View>(R.id.fab_start_navigation).performClick()
        waitFor { activity.screen<KidsNavigateScreen>() != null }
        // The navigate screen's root view is itself the RecyclerView of pages.
        val pages = activity.screen<KidsNavigateScreen>()!!.requireView() as RecyclerView
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 2000)
        // Each page holds firstLayout, with the instruction and the buttons, and secondLayout,
        // with the list that a button opens.
        val page = pages.getChildAt(0) as de.talnolor.ui.view.MagicalTransitionLayout
        // A single page, because the trip is a single ride.
        assertEquals(1, pages.adapter!!.itemCount)
        assertEquals("Get on Tram 2", page.firstLayout.text(R.id.kids_navigate_instruction))
        assertTrue(page.firstLayout.text(R.id.kids_navigate_station_name).startsWith("Talstadt Hauptbahnhof"))
        page.firstLayout.findViewById<View>(R.id.kids_navigate_stops_button).performClick()
        assertEquals(View.VISIBLE, page.secondLayout.visibility)
        val stops = page.secondLayout.findViewById<RecyclerView>(R.id.kids_navigate_stop_list)
        // Measured with an UNSPECIFIED height, as above, so all three stops are bound.
        stops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        stops.layout(0, 0, 1080, 2000)
        val stopRows = (0 until stops.childCount).map { (stops.getChildAt(it) as TextView).text.toString() }
        // Each row is a time, a space, then the name, so "08:10 Talstadt Hauptbahnhof" splits at
        // its first space into 08:10 and the stop's name, spaces in the name included.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität"), stopRows.map { it.substringAfter(' ') })
        assertEquals("08:10", stopRows.first().substringBefore(' '))

        // On the way, its menu opens the emergency contacts.
        shadowOf(Looper.getMainLooper()).idle()
        // The looper was idled just before, so the options menu is read after the navigate
        // screen's pending work has run. single fails if the entry is missing or appears twice.
        val menu = shadowOf(activity).optionsMenu
        shadowOf(activity).clickMenuItem((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Emergency contacts" }.itemId)
        waitFor { activity.screen<EmergencyContactFragment>() != null }
    }

    @Test
    fun theKidsSearchWithoutStartOnlyExplainsAndTheOptionsChangeTheHomeStop() {
        controller.openEntry("kidsapp_connection")
        // With no start chosen, the search shows only the toast checked next.
        tap(activity.screen<KidsConnectionFragment>()!!, R.id.button_search)
        assertEquals(activity.getString(R.string.haf_kids_choose_start_target), ShadowToast.getTextOfLatestToast()?.toString())

        controller.openEntry("kidsapp_conn_options")
        // The options entry opens the onboarding screen again, this time titled as settings.
        val options = activity.screen<KidsOnboardingFragment>()!!
        assertEquals(activity.getString(R.string.haf_nav_title_settings), options.title)
        tap(options, R.id.input_kids_home)
        activity.pickLocation("markt", "Talstadt Marktplatz")
        assertEquals("Talstadt Marktplatz", KidsOnboardingFragment.getHome(activity)?.name)
    }

    @Test
    fun aWalksPageLoadsItsRouteAgainAndListsItsDirections() {
        // runBlocking waits for the suspending search, getOrThrow fails the test on an error
        // result, and first takes the top match.
        val address = runBlocking { createLocationRepository(activity).search(TalnolorLocationRequestParams().apply { location = Location("Talstadt, Hauptstraße 12", 2) }).getOrThrow().first() }
        // The found address replaces the start that tripRequest set, so the first section, taken
        // next, is the walk from it.
        val connection = activity.firstConnection(activity.tripRequest("Talstadt Hauptbahnhof", "Nordheim Bahnhof").apply { startLocation = address })
        // Its walk kept without its directions, the walk's page asks the server for the route again (refreshGis).
        val walk = connection.sections[0]
        // The copy with empty navigationElements is assigned back into the same section object
        // that the screen is given.
        walk.attributes = walk.attributes.copy(navigationElements = emptyList())
        activity.viewNavigation.show(KidsNavigateScreen().also { it.connection = connection }, 7)
        waitFor { activity.screen<KidsNavigateScreen>() != null }
        val pages = activity.screen<KidsNavigateScreen>()!!.requireView() as RecyclerView
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 2000)
        val page = pages.getChildAt(0) as de.talnolor.ui.view.MagicalTransitionLayout
        val button = page.firstLayout.findViewById<View>(R.id.kids_navigate_walk_instructions_button)
        // The reload writes the directions back into this walk's attributes, so the same object is
        // polled. The button is clicked only after they have arrived.
        waitFor { walk.attributes.navigationElements.isNotEmpty() }
        button.performClick()
        // Idling lets the click's view changes run before the steps list is read.
        shadowOf(Looper.getMainLooper()).idle()
        val steps = page.secondLayout.findViewById<RecyclerView>(R.id.kids_navigate_stop_list)
        steps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        steps.layout(0, 0, 1080, 2000)
        assertEquals(listOf("Head west", "Turn left and head south"), (0 until steps.childCount).map { (steps.getChildAt(it) as TextView).text.toString() })
    }

    @Test
    fun aRideOfASingleStopListsItAsItsStartAndItsEnd() {
        val found = activity.firstConnection(activity.tripRequest("Talstadt Hauptbahnhof", "Talstadt Universität"))
        val ride = found.sections[0] as de.talnolor.data.JourneyConSection
        // Copies are built at each level, keeping only the ride's first stop, so the found
        // connection itself is left unchanged.
        val connection = found.copy(sections = listOf(ride.copy(stops = ride.stops.copy(stops = ride.stops.stops.take(1)))))
        val adapter = ConnectionAdapter(connection, activity, activity)
        // The holder is created with a bare FrameLayout as parent and view type 0, outside any
        // RecyclerView, then bound to position 0.
        val holder = adapter.onCreateViewHolder(android.widget.FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 0)
        val stops = (0 until holder.stops.childCount).map { holder.stops.getChildAt(it).findViewById<TextView>(R.id.text_stop_name).text.toString() }
        // With a single stop, that stop fills both the start row and the end row.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Talstadt Hauptbahnhof"), stops)
    }
}
