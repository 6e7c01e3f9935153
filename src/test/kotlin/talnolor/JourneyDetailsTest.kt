/*
 * Drives the journey details screens under Robolectric against a stub server that is started fresh
 * for each test. The server's address replaces the app's BASE_QUERY setting, so the screens' loads
 * go to it. showList seeds the details view model with a journey, starts its load and shows the
 * fragment. stopNames then forces a layout of the list and reads each row's stop name, and the
 * tests poll with waitFor until the load has filled it. The later tests show the whole details
 * screen instead, to drive its long-tap menu and its map and list actions.
 */
package talnolor

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.core.view.children
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.dataflow.viewModelProviderFor
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The journey details list: the stops of a stand-in run (Tram 2 to Bergdorf Kirche) loaded by its jid. */
@RunWith(RobolectricTestRunner::class)
class JourneyDetailsTest {

    /**
     * Set anew in start and stopped after each test, so no test sees another's stub or activity.
     */
    private lateinit var server: HciStubServer
    private lateinit var activity: TalnolorApp

    @Before
    fun start() {
        server = HciStubServer.start()
        activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        // Every screen is shown only after this line, so all their requests reach this test's
        // stub.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The handle ends in today's date in basic ISO form (yyyyMMdd), so the run asked for is on the
     * day the test executes.
     */
    private val tram = Journey(name = "Tram 2", handle = JourneyHandle("1|1|0|" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)))

    /**
     * The expected stop names, in the order the list must show them.
     */
    private val tramStops = listOf("Talstadt Hauptbahnhof", "Talstadt Marktplatz", "Talstadt Universität", "Talstadt Hauptfriedhof", "Bergdorf Kirche")

    /** Seeds the view model that the list reads (as the details screen does) and shows the list. */
    private fun showList(journey: Journey): Pair<JourneyDetailsFragment, JourneyDetailsViewModel> {
        val fragment = JourneyDetailsFragment()
        val model = activity.viewModelProviderFor(fragment, fragment.parentViewModelScope)[JourneyDetailsViewModel::class.java]
        // loadDetails is called only after the journey is set. The list fills later, which is why
        // every caller polls with waitFor before reading rows.
        model.journey.value = journey
        model.loadDetails()
        activity.viewNavigation.show(fragment, 7)
        // Both are returned, so a test can read rows from the fragment and state such as messages
        // from the model.
        return fragment to model
    }

    private fun JourneyDetailsFragment.stopNames(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_journey_details)
        // A RecyclerView binds rows only during layout, so it is measured and laid out at a fixed
        // 1080 by 4000 pixels. childCount then counts the rows bound in that height, not the
        // adapter's items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // mapNotNull drops children that have no text_stop_name view. An empty or not yet filled
        // list gives an empty result rather than failing.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.text_stop_name)?.text?.toString() }
    }

    @Test
    fun listShowsTheLoadedStopsInOrder() {
        val (fragment, _) = showList(tram)
        // The view check comes first because stopNames calls requireView, which throws while the
        // fragment has no view.
        waitFor { fragment.view != null && fragment.stopNames().size == tramStops.size }
        assertEquals(tramStops, fragment.stopNames())
    }

    @Test
    fun unknownJourneyGivesAnErrorAndNoStops() {
        val (fragment, model) = showList(Journey(handle = JourneyHandle("1|9|9|20260101")))
        // Waiting until messages is set means the failed load has finished, so the null details
        // and the empty list are checked after it and not before it has started.
        waitFor { model.messages.value != null }
        assertNull(model.journeyDetails.value)
        assertEquals(emptyList<String>(), fragment.stopNames())
    }

    @Test
    fun aLongTapOnAStopOffersItsBoardAndATripFromIt() {
        val details = JourneyDetailsScreen2.newInstance(tram, null)
        activity.viewNavigation.show(details, 7)
        // stopNames can be called on the screen because JourneyDetailsScreen2 is a
        // JourneyDetailsFragment. The rows themselves are read below through its detailsFragment.
        waitFor { details.stopNames().size == tramStops.size }
        val list = details.detailsFragment!!.requireView().findViewById<RecyclerView>(R.id.rv_journey_details)
        // Picks the bound row showing Talstadt Marktplatz; first throws if no laid-out row has
        // that name.
        val marktplatz = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_stop_name)?.text == "Talstadt Marktplatz" }
        // The long click opens a popup window, so the menu is looked up in Robolectric's latest
        // popup window below.
        marktplatz.performLongClick()
        // Searches the popup's view tree depth first and returns the first ListView, however deep
        // the containers around it are nested.
        fun View.list(): ListView? = this as? ListView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.list() }
        val menu = shadowOf(activity.application).latestPopupWindow.contentView.list()!!
        // Without feeders and fetchers (a setting) and with the boards allowed, info is offered on the boards' tabs.
        assertEquals(listOf("Departures", "Arrivals", "Plan a trip from here"), (0 until menu.adapter.count).map { (menu.adapter.getItem(it) as MenuItem).title.toString() })
        // Position 0 is Departures, the first title checked above.
        menu.performItemClick(null, 0, 0)
        waitFor { activity.screen<StationTableFragment2>() != null }
        // The board that opens starts at the stop that was long-tapped.
        assertEquals("Talstadt Marktplatz", activity.screen<StationTableFragment2>()!!.viewModel.startLocation.name)
    }

    @Test
    fun theMapActionOffersTheListAndTheListActionTheMap() {
        val details = JourneyDetailsScreen2.newInstance(tram, null)
        activity.viewNavigation.show(details, 7)
        waitFor { details.stopNames().size == tramStops.size }
        details.mapAction.execute()
        // After the map action runs, the map action is hidden and the list action is shown;
        // running the list action hides it again.
        assertEquals(false to true, details.mapAction.visible to details.listAction.visible)
        details.listAction.execute()
        assertEquals(false, details.listAction.visible)
    }
}
