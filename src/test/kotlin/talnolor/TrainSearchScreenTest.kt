/*
 * Drives the menu's Train search against an HCI server that each test starts and whose address
 * becomes the BASE_QUERY setting before any search runs. search() opens the form, types a value
 * and clicks search. rows(), rowViews() and message() then read the result screen, measuring and
 * laying out its list by hand so that the RecyclerView creates its row views. Results arrive from
 * the server's own thread, so tests poll with waitFor. Calling search() again reopens the entry,
 * so one test can run several searches in turn.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.ui.view.CustomListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The Train search entry of the menu: the runs of a typed train number or line, or why there are none. */
@RunWith(RobolectricTestRunner::class)
class TrainSearchScreenTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    /**
     * A getter rather than a stored value, so each read asks the controller again for its
     * activity.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Shorthand for the activity's screen<T>(), which is the topmost screen of type T that has a
     * view, or null.
     */
    private inline fun <reified T : BaseScreenFragment> screen(): T? = activity.screen()

    /** Chooses Train search as the menu does (its action restarts the activity on its stack), types and searches. */
    private fun search(typed: String) {
        // openEntry hands any started intent back to the controller and idles the main looper, so
        // the form's view exists by the time requireView() is called.
        controller.openEntry("trainsearch")
        val form = screen<TrainSearchScreen>()!!.requireView()
        form.findViewById<TextView>(R.id.trainsearch_input_start).text = typed
        form.findViewById<View>(R.id.trainsearch_button_search).performClick()
        // Idling runs the click's posted work, but the server's answer may still be pending; that
        // is why callers follow with waitFor.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Each result row as "name | direction | times". */
    private fun rows(): List<String> {
        // If a row lacked one of the three ids, findViewById would give null and reading its text
        // would throw here.
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        return rowViews().map { "${it.text(R.id.text_trainsearch_name)} | ${it.text(R.id.text_trainsearch_direction)} | ${it.text(R.id.text_trainsearch_times)}" }
    }

    private fun rowViews(): List<View> {
        // With no result screen yet, the list is empty, so waitFor { rows().isNotEmpty() } keeps
        // polling instead of failing.
        val list = screen<TrainSearchResultScreen>()?.requireView()?.findViewById<RecyclerView>(R.id.list_trainsearch_result) ?: return emptyList()
        // A width of exactly 1080 and an unspecified height, then a 6000-high layout, let the
        // RecyclerView bind as many rows as fit; rows below that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * This is null both before an answer arrives and while the message view is hidden, so waitFor
     * { message() != null } ends only once the view is visible.
     */
    private fun message() = screen<TrainSearchResultScreen>()?.requireView()?.findViewById<TextView>(R.id.text_trainsearch_message)
        ?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun aTrainNumberListsItsRunAndALineNameItsRunsByNumber() {
        search("4711")
        waitFor { rows().isNotEmpty() }
        assertEquals(listOf("RE 7 4711 | Nordheim Bahnhof | 11:00 – 11:14"), rows())
        // The found run opens with the stops that its details load.
        rowViews().single().performClick()
        waitFor { screen<JourneyDetailsScreen2>()?.stopNames()?.isNotEmpty() == true }
        assertEquals(listOf("Talstadt Hauptbahnhof", "Nordheim Bahnhof"), screen<JourneyDetailsScreen2>()!!.stopNames())
        // Its line is drawn as the run's draw style says: solid, in RE 7's colours.
        val line = screen<JourneyDetailsScreen2>()!!.detailsFragment!!.adapter!!.lineResourceProvider!!.styledLine
        // toInt() turns each Long literal into the signed Int colour, and the three values are
        // compared as one list.
        assertEquals(listOf(0xFFFFFFFF.toInt(), 0xFFB22222.toInt(), false), listOf(line.foregroundColor, line.backgroundColor, line.isFallbackNeeded))

        // Typed in lower case; the expected runs of line RE 7 list 4701 first.
        search("re 7")
        // Waiting for more than one row means a single 4711 row that is still shown cannot end the
        // wait.
        waitFor { rows().size > 1 }
        assertEquals("RE 7 4701 | Nordheim Bahnhof | 06:00 – 06:14", rows().first())
    }

    @Test
    fun aRunsDetailsListTheTrafficMessagesOfItsLine() {
        search("4711")
        waitFor { rows().isNotEmpty() }
        rowViews().single().performClick()
        // This is a lambda, so every poll reads the views afresh; the messages are the content
        // description of the one CustomListView directly under directionView.
        val messages = { screen<JourneyDetailsScreen2>()?.directionView?.children?.filterIsInstance<CustomListView>()?.single()?.contentDescription?.toString() }
        waitFor { !messages().isNullOrEmpty() }
        assertEquals("RE 7: bicycles only on trains before 07:00 and after 09:00.\n", messages())
    }

    @Test
    fun anUnknownNumberSaysNothingWasFoundAndNoInputOnlyExplains() {
        search("9999")
        waitFor { message() != null }
        // An unknown number shows the empty-response error text in the message view.
        assertEquals(activity.getString(R.string.haf_error_code_RESPONSE_EMPTY), message())

        // No waitFor is needed: search() has already idled the looper, so the toast for the empty
        // input must be showing by now.
        search("")
        assertEquals(activity.getString(R.string.haf_incomplete_input), ShadowToast.getTextOfLatestToast()?.toString())
    }
}
