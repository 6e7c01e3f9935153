/*
 * Drives the connection details screen of a full TalnolorApp activity against a local
 * HciStubServer. It checks the fares shown, their traveller filter, and what tapping them hands to
 * MobileShopConnector. MobileShopConnector is reset before each test because several tests read
 * single() from its recorded lists and would fail on entries left by an earlier test. Tests that
 * need the shop set TICKETING_SYSTEM to "2", and stop sets it back to "0". Screens are shown
 * through viewNavigation, the main looper is idled so posted work runs, and the visible rows are
 * read back as text.
 */
package talnolor

import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.ExtContent
import de.talnolor.data.LinkItem
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.hci.HciStubServer
import de.talnolor.tariff.TariffInfoBoxView
import de.talnolor.ticketing.tickeos.MobileShopConnector
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenu
import java.text.SimpleDateFormat
import java.util.Locale

/** A connection's fares in its details (ConnectionTariffLoader, TariffViewModel, TariffOverviewAdapter): the stand-in's fare sets for the trip. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTariffsTest {

    private lateinit var server: HciStubServer
    private lateinit var controller: ActivityController<TalnolorApp>
    private val activity get() = controller.get()

    @Before
    fun start() {
        server = HciStubServer.start()
        // setup takes the activity through create, start and resume before the test touches its
        // screens.
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        MainConfig.instance.set("BASE_QUERY", server.baseQuery)
        MobileShopConnector.reset()
    }

    @After
    fun stop() {
        server.stop()
        // Three tests switch TICKETING_SYSTEM to "2", so it is set back to "0" here; otherwise a
        // later test could start with the shop enabled.
        MainConfig.instance.set("TICKETING_SYSTEM", "0")
    }

    /**
     * Plans the trip from Talstadt Hauptbahnhof to Bergdorf Kirche, takes its first connection and
     * shows a new ConnectionDetailsScreen for it. Idling the main looper lets the posted
     * navigation and view creation run before the caller reads the view.
     */
    private fun details(): ConnectionDetailsScreen {
        val screen = ConnectionDetailsScreen()
        screen.setConnection(activity.firstConnection(activity.tripRequest("Talstadt Hauptbahnhof", "Bergdorf Kirche")))
        activity.viewNavigation.show(screen, 7)
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** The overview's rows: captions as they read, each tariff as its name and price. */
    private fun rows(screen: ConnectionDetailsScreen) = rows(screen.requireView().findViewById<RecyclerView>(R.id.list_tariff_overview))

    private fun rows(list: RecyclerView): List<View> {
        // The list is measured 1080 pixels wide with an unspecified height (spec 0) and laid out
        // 6000 pixels tall, so the RecyclerView binds enough children to hold every fare row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun texts(screen: ConnectionDetailsScreen) = texts(rows(screen))

    /**
     * A plain TextView is a caption and gives its text. A TariffInfoBoxView gives its header and
     * price joined by a space, for example "Adult €4.30". Any other row is dropped by mapNotNull.
     */
    private fun texts(rows: List<View>) = rows.mapNotNull { row ->
        when (row) {
            is TextView -> row.text.toString()
            is TariffInfoBoxView -> row.findViewById<TextView>(R.id.header_box_text_with_icons).text.toString() + " " +
                row.findViewById<TextView>(R.id.text_tariff_info_price).text
            else -> null
        }
    }

    @Test
    fun theFaresShowBelowTheSectionsAndTheTravellerFilterNarrowsThem() {
        val screen = details()
        // The fares arrive asynchronously, so the test waits until at least one row reads back
        // before comparing the full list.
        waitFor { texts(screen).isNotEmpty() }
        assertEquals(listOf("Single tickets", "Adult €4.30", "Child €2.20", "Day tickets", "Adult €10.50"), texts(screen))

        // The filters come with the tariff configuration, which may load after the fares.
        waitFor { screen.requireView().findViewById<RadioButton>(R.id.radio_tariff_filter_option_1) != null }
        screen.requireView().findViewById<RadioButton>(R.id.radio_tariff_filter_option_1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the first filter option is chosen, only the child single fare remains, and the
        // "Day tickets" caption disappears along with its only fare.
        assertEquals(listOf("Single tickets", "Child €2.20"), texts(screen))
    }

    @Test
    fun aModelMadeWhileTheFaresLoadShowsTheirProgress() {
        val screen = details()
        // The loader is marked as loading before the model is built, so the check covers a
        // TariffViewModel that reads loadingData when it is created. The anonymous object is
        // needed because TariffViewModel can only be subclassed here.
        val loader = ConnectionTariffLoader(screen.connection!!, activity, screen).apply { loadingData.value = true }
        assertEquals(true, object : TariffViewModel(loader) {}.isLoadingVisible.value)
    }

    // Its product is valid from the trip's departure, as the booking offer says (BookingGroupMapper).
    @Test
    fun aTappedFareShowsItsProductInTheTicketShopUnpaid() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        val screen = details()
        waitFor { texts(screen).isNotEmpty() }
        // The second TariffInfoBoxView is the child single fare at €2.20, which is why the product
        // below has the customer type child and the price 220.
        rows(screen).filterIsInstance<TariffInfoBoxView>()[1].performClick()
        val product = MobileShopConnector.products.single().first.product
        assertEquals(listOf("12", "child", 220, listOf("1", "2", "3"), "Talstadt Hauptbahnhof", "Bergdorf Kirche"),
            listOf(product.productIdentifier, product.customerTypeIdentifier, product.price, product.tariffZoneIdentifiers,
                product.startLocation.name, product.destinationLocation.name))
        // validityBegin is formatted as HHmm and parsed as an int so it compares with
        // departureTime; for example, a 08:10 start becomes 810.
        assertEquals(screen.connection!!.sections.first().departure.departureTime, SimpleDateFormat("HHmm", Locale.ROOT).format(product.validityBegin).toInt())
        assertEquals(emptyList<Any>(), MobileShopConnector.paid)
    }

    @Test
    fun theTripsTicketAboveTheFaresOpensInTheShop() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        val button = details().requireView().findViewById<TextView>(R.id.button_tariff_quick_action)
        // The quick action names the first fare group and traveller type. Its product identifier
        // 11 is the same one the adult single fare at index 0 gives in the next test.
        assertEquals("Single tickets: Adult", button.text.toString())
        button.performClick()
        assertEquals("11", MobileShopConnector.products.single().first.product.productIdentifier)
    }

    @Test
    fun theTicketsActionShowsTheOneBoughtTicketElseTheShop() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        val screen = details()
        choose(screen, R.string.haf_action_tickets)
        waitFor { MobileShopConnector.screens.isNotEmpty() }
        // The first use of the tickets action, with nothing recorded as paid, opens one shop
        // screen whose recorded second value must be 5.
        assertEquals(5, MobileShopConnector.screens.single().second)

        // Bought by the test itself: the fare shown in the shop
        waitFor { texts(screen).isNotEmpty() }
        rows(screen).filterIsInstance<TariffInfoBoxView>()[0].performClick()
        // Recording the product as paid is what makes the second use of the tickets action show
        // that ticket instead of opening the shop.
        MobileShopConnector.paid += MobileShopConnector.products.single().first
        choose(screen, R.string.haf_action_tickets)
        waitFor { MobileShopConnector.shownTickets.isNotEmpty() }
        assertEquals("11", MobileShopConnector.shownTickets.single().product.productIdentifier)
    }

    @Test
    fun theTariffGroupLinkShowsTheConnectionWithItsFaresUnderTheTariffsTitle() {
        val connection = activity.firstConnection(activity.tripRequest("Talstadt Hauptbahnhof", "Bergdorf Kirche"))
        // Gives the tariff an overview label, so the TariffScreen's list starts with "Fares of the
        // trip" above the fare groups.
        connection.tariff = connection.tariff!!.copy(overviewExternalContent = ExtContent(label = "Fares of the trip"))
        // The APP_CTX link carries the target screen name Base64-encoded. ExternalLinkNavigator
        // builds a link for this connection, and opening it shows a TariffScreen.
        val link = ExtContent(LinkItem(ExternalLinkType.APP_CTX, Base64.encodeToString("TariffInfoBoxGroupScreen".toByteArray(), Base64.DEFAULT)))
        ExternalLinkNavigator(activity, activity.viewNavigation).createLink(link, connection, null)!!.open()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.screen<TariffScreen>()!!
        assertEquals(connection, screen.connectionView!!.connection)
        assertEquals(listOf("Fares of the trip", "Single tickets", "Adult €4.30", "Child €2.20", "Day tickets", "Adult €10.50"), texts(rows(screen.tariffList!!)))
    }

    /**
     * Inflates the screen's options menu into a RoboMenu and selects the item whose title matches
     * the given string resource, as a tap would. Idling then runs whatever the selection posts.
     */
    private fun choose(screen: ConnectionDetailsScreen, title: Int) {
        val menu = RoboMenu(activity)
        screen.onCreateOptionsMenu(menu, activity.menuInflater)
        screen.onOptionsItemSelected(menu.findMenuItem(activity.getString(title)))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
