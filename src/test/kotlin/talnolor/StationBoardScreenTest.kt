/*
 * Opens station boards directly through StationTableScreenFactory and viewNavigation, skipping the
 * request form. The server runs on the loaded timetable plus a second copy of Tram 2's message.
 * Helpers lay out the window and find the departures or arrivals StationTableResultScreen among
 * the board's child fragments by its ARG_IS_DEPARTURE argument. They read its RecyclerView as
 * entry rows, as plain text rows, or as the message rows of its footer. The tests cover the order
 * of departures and arrivals, the line signet's drawable, opening a run and going back, footer
 * messages, paging to later entries, refresh states, an empty board, the product filter and a
 * board for a nearby position.
 */
package talnolor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location
import de.talnolor.data.request.location.TalnolorLocationRequestParams
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.stubs.hci.Timetable
import de.talnolor.stubs.hci.TrafficMessage
import de.talnolor.ui.view.CustomListView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import java.util.Calendar

/** The station board that the request form opens: departures and arrivals of a stand-in station. */
@RunWith(RobolectricTestRunner::class)
class StationBoardScreenTest {

    private lateinit var server: HciStubServer
    private lateinit var activity: TalnolorApp

    @Before
    fun start() {
        // Tram 2's works message is published again under a second id.
        server = HciStubServer.start(timetable = Timetable.load().run {
            // Adds one TrafficMessage that copies the text of the first Tram 2 message under its
            // own id. first throws if the loaded timetable has no Tram 2 message, so setup then
            // fails before any test runs.
            Timetable(places, lines, messages + TrafficMessage("T2-BAU-0412-2", "Tram 2", messages.first { it.line == "Tram 2" }.text), fares)
        })
        activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()
        // BASE_QUERY is set after the activity exists but before openBoard sends any request.
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
    }

    @After
    fun stopServer() = server.stop()

    /** Opens the board as the request form does, for departures at [station] from 07:55 today. */
    private fun openBoard(station: String): StationTableFragment2 {
        val location = runBlocking {
            // The name is searched through the location repository and the first match is used;
            // getOrThrow and first make a failed or empty search stop the test at once.
            createLocationRepository(activity).search(TalnolorLocationRequestParams().apply { location = Location(station, 1) }).getOrThrow().first()
        }
        val time = TalnolorDateTime().apply {
            setField(Calendar.HOUR_OF_DAY, 7)
            setField(Calendar.MINUTE, 55)
        }
        val screen = StationTableScreenFactory.create(null, DepartureRequest(location, time, true), false, false)
        // The screen is shown through viewNavigation directly, so no request form or location
        // search is on the stack; idle() then runs the posted showing.
        activity.viewNavigation.show(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun layOut() {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        // The looper is idled after layout as well, so work posted during layout has run before
        // the fragments are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun StationTableFragment2.board(departures: Boolean): StationTableResultScreen? {
        layOut()
        // A result screen without a view has no list to read, so only those with views count;
        // ARG_IS_DEPARTURE tells the departures page (true) from the arrivals page (false).
        return childFragmentManager.fragments.filterIsInstance<StationTableResultScreen>()
            .firstOrNull { it.view != null && it.requireArguments().getBoolean(StationTableResultScreen.ARG_IS_DEPARTURE) == departures }
    }

    /** Each entry row as "time line direction". */
    private fun StationTableResultScreen.rows(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.list_station)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()
        // Measuring with spec 0, which is unspecified, and then laying out at 1080 by 4000 makes
        // the RecyclerView create rows for what fits. Only children with a text_stop_time are
        // entry rows.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.text_stop_time) != null }
            .map { "${it.text(R.id.text_stop_time)} ${it.text(R.id.text_line_name)} ${it.text(R.id.text_direction)}" }
    }

    private fun StationTableResultScreen.texts(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.list_station)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        // Only children that are TextViews themselves are read. On the empty Nordheim board this
        // gives exactly the no-departures text, while rows() is empty.
        return (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString() }
    }

    /** The texts of the message rows of the list's last row, the footer, bound as the list binds it. */
    private fun StationTableResultScreen.messages(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.list_station)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // createViewHolder and bindViewHolder are called directly for the last adapter position,
        // so the footer is read even when no laid-out child holds it. An empty adapter gives -1
        // here, and so an empty list.
        val last = adapter.itemCount - 1
        if (last < 0) return emptyList()
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(last))
        adapter.bindViewHolder(holder, last)
        val footer = holder.itemView.findViewById<ViewGroup>(R.id.rt_lower_message_list) ?: return emptyList()
        return (0 until footer.childCount).mapNotNull { (footer.getChildAt(it) as? TextView)?.text?.toString() }
    }

    /** Taps the board's first RE 7 departure as soon as it shows: a later layout may recycle the row. */
    private fun StationTableFragment2.tapRe7() = waitFor {
        // The condition becomes true only once a row with the RE 7 line name is found and its
        // performClick returns true, which View does only when a click listener ran. A row missing
        // from this layout is looked for again.
        board(true)?.requireView()?.findViewById<RecyclerView>(R.id.list_station)?.let { list ->
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.text_line_name)?.text?.toString() == "RE 7" }
        }?.performClick() == true
    }

    @Test
    fun aRunOpenedFromTheBoardShowsItsStopsAndItsLinesMessage() {
        val screen = openBoard("Talstadt Hauptbahnhof")
        screen.tapRe7()
        val details = { activity.screen<JourneyDetailsScreen2>() }
        waitFor { details()?.stopNames()?.isNotEmpty() == true }
        // RE 7's run has just two stops: the Hauptbahnhof and Nordheim Bahnhof.
        assertEquals(listOf("Talstadt Hauptbahnhof", "Nordheim Bahnhof"), details()!!.stopNames())
        // single() fails unless directionView holds exactly one CustomListView; its
        // contentDescription is the message text, ending with a newline.
        val messages = { details()?.directionView?.children?.filterIsInstance<CustomListView>()?.single()?.contentDescription?.toString() }
        waitFor { !messages().isNullOrEmpty() }
        assertEquals("RE 7: bicycles only on trains before 07:00 and after 09:00.\n", messages())
    }

    @Test
    fun backFromARunOpenedOnTheBoardShowsTheBoardAgain() {
        val screen = openBoard("Talstadt Hauptbahnhof")
        screen.tapRe7()
        waitFor { activity.screen<JourneyDetailsScreen2>() != null }
        activity.onBackPressedDispatcher.onBackPressed()
        // The board's pager is made anew with the screen's view: its page is the one shown.
        val shown = { screen.childFragmentManager.fragments.filterIsInstance<StationTableResultScreen>().firstOrNull { it.view?.isAttachedToWindow == true } }
        // Among the child fragments, the page taken is the one attached to the window.
        waitFor { shown()?.rows()?.isNotEmpty() == true }
        assertEquals("08:00 RE 7 → Nordheim Bahnhof", shown()!!.rows().first())
    }

    @Test
    fun theFooterListsTheMessagesOfTheLinesOnTheBoard() {
        val tram = "Construction works at Talstadt Marktplatz"
        val screen = openBoard("Talstadt Hauptbahnhof")
        // The footer is read through messages(), so the count below sees every message row, even
        // rows below the laid-out part of the list.
        waitFor { screen.board(true)?.messages()?.isNotEmpty() == true }
        // Tram 2's message, published twice, shows once.
        assertEquals(1, screen.board(true)!!.messages().count { tram in it })

        // Only the regional trains reach Nordheim: its arrivals carry their message, not the tram's.
        val nordheim = openBoard("Nordheim Bahnhof")
        // Tab 1 is the arrivals tab, which board(false) then reads.
        nordheim.tabHelper.tabLayout!!.getTabAt(1)!!.select()
        waitFor { nordheim.board(false)?.messages()?.isNotEmpty() == true }
        val texts = nordheim.board(false)!!.messages()
        assertTrue(texts.toString(), texts.any { "RE 7: bicycles" in it } && texts.none { tram in it })
    }

    @Test
    fun departuresAfterTheRequestedTimeShowInOrderAndTheArrivalsTabShowsArrivals() {
        val screen = openBoard("Talstadt Hauptbahnhof")
        waitFor { screen.board(true)?.rows()?.isNotEmpty() == true }

        // RE 7 comes at 08:00, then Tram 2 every twenty minutes from 08:10, all after the 07:55
        // request.
        assertEquals(
            listOf("08:00 RE 7 → Nordheim Bahnhof", "08:10 Tram 2 → Bergdorf Kirche", "08:30 Tram 2 → Bergdorf Kirche", "08:50 Tram 2 → Bergdorf Kirche"),
            screen.board(true)!!.rows().take(4)
        )
        // The line name stands on a shape with round ends in its line's colour, clear of those ends.
        val signet = screen.board(true)!!.requireView().findViewById<TextView>(R.id.text_line_name)
        // findViewById on the board returns the first line-name view in its hierarchy. The colour
        // literal is a Long in Kotlin, so toInt() turns it into the Int that Paint.color returns.
        val shape = signet.background as RoundedRectDrawable
        assertEquals(0xFFB22222.toInt(), shape.paint.color)
        // This uses integer division: with an intrinsic height of 60 pixels, each side needs at
        // least 20 pixels of padding.
        assertTrue(signet.paddingLeft >= shape.intrinsicHeight / 3 && signet.paddingRight >= shape.intrinsicHeight / 3)

        screen.tabHelper.tabLayout!!.getTabAt(1)!!.select()
        // Arrival rows print the place without an arrow. 08:04 is four minutes after the 08:00
        // tram that the nearby test sees leave Talstadt Marktplatz for the Hauptbahnhof, and the
        // next arrival comes twenty minutes later.
        waitFor { screen.board(false)?.rows()?.isNotEmpty() == true }
        // Only the trams towards the Hauptbahnhof end there; they arrive 24 minutes after leaving Bergdorf.
        assertEquals(listOf("08:04 Tram 2 Talstadt Hauptbahnhof", "08:24 Tram 2 Talstadt Hauptbahnhof"), screen.board(false)!!.rows().take(2))
    }

    @Test
    fun laterEntriesReplaceTheBoardAndShowFromItsTop() {
        val screen = openBoard("Talstadt Hauptbahnhof")
        waitFor { screen.board(true)?.rows()?.isNotEmpty() == true }
        val board = screen.board(true)!!
        val last = board.rows().last()
        val list = board.requireView().findViewById<RecyclerView>(R.id.list_station)
        // At 100 pixels high the list lays out only the rows that fit, so after the scroll the
        // footer with its later button is among the children.
        fun showSmall() {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 100)
        }
        // scrollToPosition takes effect at the next layout, which showSmall then makes.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        showSmall()
        val footer = (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { it.findViewById<View>(R.id.button_later) }.first()
        footer.performClick()

        // Strings compare character by character, which orders zero-padded times: "10:00 RE 7 …"
        // is greater than "08:50 Tram 2 …" because '1' follows '0'. A first row later than the old
        // last row shows the board was replaced, not extended.
        waitFor { board.facade?.multiProducts?.value != null && board.rows().firstOrNull()?.let { it > last } == true }
        showSmall()
        // The list shows the new board from its top: its first item is the first one laid out.
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)))
    }

    @Test
    fun aRefreshSearchesAgainAndAStationWithoutDeparturesSaysSo() {
        val screen = openBoard("Talstadt Hauptbahnhof")
        waitFor { screen.board(true)?.rows()?.isNotEmpty() == true }
        val board = screen.board(true)!!
        val states = ArrayList<StationTableLoadState?>()
        // observeForever delivers the current value at once, so the first entry is the FINAL of
        // the load that filled the board, followed by the refresh's LOADING and FINAL.
        board.facade!!.loadState.observeForever { states.add(it) }

        board.triggerRefresh()
        // size > 2 keeps the wait from ending on the first FINAL alone.
        waitFor { states.lastOrNull() == StationTableLoadState.FINAL && states.size > 2 }
        assertEquals(listOf(StationTableLoadState.FINAL, StationTableLoadState.LOADING, StationTableLoadState.FINAL), states)
        assertEquals("08:00 RE 7 → Nordheim Bahnhof", board.rows().first())

        // The regional trains end at Nordheim, so nothing leaves from there.
        val empty = openBoard("Nordheim Bahnhof")
        waitFor { empty.board(true)?.texts()?.isNotEmpty() == true }
        // Nordheim has no departures in this timetable: rows() is empty, and texts() holds only
        // the no-departures string.
        assertTrue(empty.board(true)!!.rows().isEmpty())
        assertEquals(listOf(activity.getString(R.string.haf_stationtable_no_departures)), empty.board(true)!!.texts())
    }

    @Test
    fun theOptionsProductFilterOffersTheStationsProductsAndOneChosenNarrowsTheDepartures() {
        // The filter type is set before openBoard, so the board is built with it.
        MainConfig.instance.set("STATION_TABLE_PRODUCT_FILTER_TYPE", "OVERLAY")
        val screen = openBoard("Talstadt Hauptbahnhof")
        waitFor { screen.board(true)?.rows()?.isNotEmpty() == true }
        // The screen itself builds its options into a RoboMenu, and the item is found by the
        // haf_options title.
        val options = RoboMenu(activity).also { screen.onCreateOptionsMenu(it, activity.menuInflater) }.findMenuItem(activity.getString(R.string.haf_options))
        waitFor { options.isEnabled }
        // onOptionsItemSelected returns true once the screen has handled the item; overviewOptions
        // then holds one ProductFilterBar.
        assertTrue(screen.onOptionsItemSelected(options))
        val filter = screen.overviewOptions!!.children.filterIsInstance<ProductFilterBar>().single()
        val products = filter.children.filterIsInstance<CheckBox>().toList()
        // One toggle, named by its product group, for each product class that leaves here (bits 0 and 2), all chosen.
        assertEquals(View.VISIBLE, filter.visibility)
        assertEquals(listOf("Trains" to true, "Trams" to true), products.map { it.text.toString() to it.isChecked })

        // Unchecking the second box, Trams, leaves only trains: the hourly RE 7 from 08:00.
        products[1].isChecked = false
        waitFor { screen.board(true)!!.rows().let { it.isNotEmpty() && it.none { row -> "Tram 2" in row } } }
        assertEquals(listOf("08:00 RE 7 → Nordheim Bahnhof", "09:00 RE 7 → Nordheim Bahnhof", "10:00 RE 7 → Nordheim Bahnhof"), screen.board(true)!!.rows().take(3))
    }

    @Test
    fun theNearbyButtonsPositionShowsTheNearestStationsDepartures() {
        // As the form's Nearby button hands on the device position (StationTableFragment.NearbyLocationResultHandler), a few metres from Talstadt Marktplatz.
        val nearby = Location(activity.getString(R.string.haf_nearby_stations), 98, GeoPoint(49013500, 8404000), wasCurrentPosition = true)
        val time = TalnolorDateTime().apply { setField(Calendar.HOUR_OF_DAY, 7); setField(Calendar.MINUTE, 55) }
        // The board is shown the same way as in openBoard, but with the position's location
        // instead of a searched one.
        val screen = StationTableScreenFactory.create(null, DepartureRequest(nearby, time, true), false, false)
        activity.viewNavigation.show(screen, 7)
        waitFor { screen.board(true)?.rows()?.isNotEmpty() == true }
        // 08:14 towards Bergdorf Kirche matches the shortcut test's 08:14 from Talstadt
        // Marktplatz, and the arrivals tab shows the 08:00 tram towards the Hauptbahnhof arriving
        // at 08:04.
        assertEquals(listOf("08:00 Tram 2 → Talstadt Hauptbahnhof", "08:14 Tram 2 → Bergdorf Kirche"), screen.board(true)!!.rows().take(2))
    }
}
