/*
 * Tests the menu's Tariff search entry in the full app activity against a local HciStubServer. The
 * search helper opens the entry, picks the start and target through the location search, and
 * presses search. The rows helper reads the fare lines from the last block of the result screen.
 * The tests check the fares for two trips, that the same screen instance serves a second search,
 * and that an empty response shows a toast and clears the fares. A last test builds a fare set by
 * hand and checks how many messages its caption shows.
 */
package talnolor

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The Tariff search entry of the menu: a trip picked in the location search, its fares from the stand-in's fare table. */
@RunWith(RobolectricTestRunner::class)
class TariffSearchTest {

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
    fun stopServer() = server.stop()

    /**
     * Fails with a NullPointerException if the tariff screen is not the one shown.
     */
    private fun screen() = activity.screen<TariffSearchResultScreen>()!!

    /**
     * Each input opens the location picker, and the typed text is also the name picked.
     */
    private fun search(from: String, to: String) {
        controller.openEntry("tariffsearch")
        screen().requireView().findViewById<TextView>(R.id.input_start).performClick()
        activity.pickLocation(from, from)
        screen().requireView().findViewById<TextView>(R.id.input_target).performClick()
        activity.pickLocation(to, to)
        screen().requireView().findViewById<TextView>(R.id.button_search).performClick()
    }

    private fun rows(): List<String> {
        // The screen is expected to be a ScrollView holding one LinearLayout, whose last child is
        // the list of fare lines. Any other layout makes these casts throw.
        val column = (screen().requireView() as ScrollView).getChildAt(0) as LinearLayout
        val list = column.getChildAt(column.childCount - 1) as LinearLayout
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun tripThroughThreeZonesShowsThePricesForThreeZones() {
        search("Talstadt Hauptbahnhof", "Bergdorf Kirche")
        waitFor { rows().isNotEmpty() }
        // Headings and prices come as plain text rows in that order, single tickets before day
        // tickets.
        assertEquals(listOf("Single tickets", "Adult: €4.30", "Child: €2.20", "Day tickets", "Adult: €10.50"), rows())
    }

    @Test
    fun theFormStaysForASecondSearchOnTheSameScreen() {
        search("Talstadt Hauptbahnhof", "Bergdorf Kirche")
        waitFor { rows().isNotEmpty() }
        // The screen instance is kept so the test can check below that the second search did not
        // replace it.
        val first = screen()
        first.requireView().findViewById<TextView>(R.id.input_target).performClick()
        activity.pickLocation("Talstadt Marktplatz", "Talstadt Marktplatz")
        screen().requireView().findViewById<TextView>(R.id.button_search).performClick()
        // The test waits for the new adult price rather than for any rows, because the first
        // search's rows are still shown.
        waitFor { rows().getOrNull(1) == "Adult: €2.50" }
        assertSame(first, screen())
        // Talstadt Hauptbahnhof to Talstadt Marktplatz gives lower fares than the three-zone trip:
        // 2.50 instead of 4.30 for an adult.
        assertEquals(listOf("Single tickets", "Adult: €2.50", "Child: €1.30", "Day tickets", "Adult: €6.20"), rows())
    }

    @Test
    fun tripOutsideTheZonesShowsTheEmptyResponseMessage() {
        search("Talstadt Hauptbahnhof", "Nordheim Bahnhof")
        // The toast text is the RESPONSE_EMPTY error string.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.haf_error_code_RESPONSE_EMPTY), ShadowToast.getTextOfLatestToast().toString())
        // No fare rows are shown after the empty response.
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun aSecondSearchThatFindsNothingClearsTheFirstsFares() {
        search("Talstadt Hauptbahnhof", "Bergdorf Kirche")
        waitFor { rows().isNotEmpty() }
        screen().requireView().findViewById<TextView>(R.id.input_target).performClick()
        activity.pickLocation("Nordheim Bahnhof", "Nordheim Bahnhof")
        screen().requireView().findViewById<TextView>(R.id.button_search).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.haf_error_code_RESPONSE_EMPTY), ShadowToast.getTextOfLatestToast().toString())
        // The fares shown by the first search are gone, not left under the new toast.
        assertEquals(emptyList<String>(), rows())
    }

    @Test
    fun aFareSetsCaptionShowsItsOwnMessagesEachOnce() {
        // All messages share the same text and differ only in id and tag.
        fun message(id: String, tag: String) = de.talnolor.data.Message2().apply { this.id = id; text = "Cash only on board"; tags.add(tag) }
        // One notice published twice for the fare set, one for another group.
        val set = de.talnolor.tariff.TariffGroup("Single tickets", "Single tickets", emptyList(),
            listOf(message("a", "TariffDetailsFareSetHeaderInfo"), message("b", "TariffDetailsFareSetHeaderInfo"), message("c", "TariffOverviewHeader")))
        val caption = de.talnolor.tariff.TariffCaptionView(activity).apply { setMessages(set) }
        val text = caption.messagesView.text as android.text.Spanned
        // The caption shows the two fare-set messages with the same text as one entry and leaves
        // out the TariffOverviewHeader message, so exactly one image span appears.
        assertEquals(1, text.getSpans(0, text.length, android.text.style.ImageSpan::class.java).size)
    }
}
