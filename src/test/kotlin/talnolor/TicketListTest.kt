/*
 * Tests the My tickets entry through the full app activity, with a fresh EntitlementRepository
 * that is emptied before each test. Tickets are stored straight into the repository and the list
 * screen is opened signed in or signed out. The tests then read its rows or follow a tap to the
 * web page, ticket screen or support page it opens. Some tests point TICKETING_BASE_URL at a local
 * SpfStubServer to check refreshing, a 404 answer and an unreachable server. Others leave it empty
 * and work only with stored tickets, the web login and logout.
 */
package talnolor

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import android.webkit.WebView
import de.talnolor.data.ticketing.Entitlement
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.data.ticketing.EntitlementType
import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.stubs.spf.SpfStubServer
import de.talnolor.openid.OpenIdLogout
import de.talnolor.openid.OpenIdSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The My tickets entry: the stored tickets while signed in; none, and the web login, while signed out. */
@RunWith(RobolectricTestRunner::class)
class TicketListTest {

    // The app's tickets repository outlives the test's app (and a database that a test made anew),
    // and a call that an earlier test's main looper never resumed keeps its lock: each test starts
    // with a repository of its own and without tickets.
    private val store = EntitlementRepository.apply { instance = null }.get(RuntimeEnvironment.getApplication())

    /**
     * Every stored entitlement is deleted before each test, so each list starts with only what
     * that test stores.
     */
    @Before
    fun emptyStore() = runBlocking { store.fetchEntitlements().forEach { store.deleteEntitlement(it.id) } }

    @After
    fun signOut() {
        OpenIdLogout()
        MainConfig.instance.set("TICKETING_BASE_URL", "http://127.0.0.1:18086/spf")
    }

    private fun signedInList(): TicketListFragment {
        // The session is signed in before the activity is built, so the list opens as signed in.
        OpenIdSession.signIn()
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        controller.openEntry("ticket_list")
        return controller.get().screen<TicketListFragment>()!!
    }

    private fun TicketListFragment.rows(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview)
        // Both measure specs are 0, which means unspecified. The explicit layout of 1080 by 4000
        // makes the RecyclerView bind its rows so they can be read.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row.findViewById<TextView>(R.id.text_title) ?: (row as de.talnolor.tariff.WebviewTariffEntryView).nameView).text.toString()
        }
    }

    @Test
    fun listIsRefreshedFromTheServer() {
        val server = SpfStubServer.start()
        // From here on, refreshes go to the local server.
        MainConfig.instance.set("TICKETING_BASE_URL", server.baseUrl)
        try {
            // A ticket that the server no longer lists leaves the stored list
            runBlocking { store.submit(listOf(EntitlementMeta("gone", LoadingState.LOADED, name = "Old ticket", validUntil = "2999-01-01T00:00:00Z"))) }
            val screen = signedInList()
            // The five rows are two section headers with one and two tickets under them. The
            // stored "gone" ticket is not among them.
            waitFor { screen.rows().size == 5 }
            assertEquals(listOf("Valid tickets", "Day ticket Talstadt", "Expired tickets", "Single ticket zone A", "Bike rental"), screen.rows())
            val stored = runBlocking { store.fetchEntitlements() }
            // The stored loadURL is the server's base URL followed by /ticket/ and the ticket id.
            assertEquals("${server.baseUrl}/ticket/T-100", stored.first { it.id == "T-100" }.loadURL)
            assertEquals(null, stored.firstOrNull { it.id == "gone" })

            // A tap on a ticket opens its page
            screen.requireView().findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview).getChildAt(1).performClick()
            waitFor { screen.requireActivity().screen<WebShopScreen>() != null }
            assertEquals("${server.baseUrl}/ticket/T-100", shadowOf(screen.requireActivity().screen<WebShopScreen>()!!.webView).lastLoadedUrl)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aListedTicketKeepsItsType() = runBlocking {
        // Checks that EntitlementType.HTML comes back unchanged from the store after submit and
        // fetch.
        store.submit(listOf(EntitlementMeta("h", LoadingState.LOADED, name = "Day ticket", entitlementObjectType = EntitlementType.HTML)))
        assertEquals(EntitlementType.HTML, store.fetchEntitlements().single().entitlementObjectType)
    }

    @Test
    fun refreshThatFailsShowsTheStoredTicketsAndOffersRetry() {
        val server = SpfStubServer.start()
        // No entitlement list at this address: the server answers 404
        MainConfig.instance.set("TICKETING_BASE_URL", server.baseUrl + "/none")
        try {
            runBlocking { store.submit(listOf(EntitlementMeta("a", LoadingState.LOADED, name = "Day ticket"))) }
            val screen = signedInList()
            // The failed refresh is reported in a dialog titled "Tickets not loaded".
            waitFor { ShadowDialog.getLatestDialog() != null }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Tickets not loaded", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            // The stored list may arrive after the failed refresh's dialog
            waitFor { screen.rows().size == 2 }
            assertEquals(listOf("Valid tickets", "Day ticket"), screen.rows())

            // Retry loads the list again (RefreshTicketsCoroutine), with what was stored meanwhile
            runBlocking { store.submit(listOf(EntitlementMeta("b", LoadingState.LOADED, name = "Week ticket"))) }
            // The dialog's positive button is the retry.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { "Week ticket" in screen.rows() }
        } finally {
            server.stop()
        }
    }

    @Test
    fun aRefreshThatReachesNoServerSaysTheDeviceIsOffline() {
        val server = SpfStubServer.start()
        // The address is kept before the server stops, so the app is pointed at a port where
        // nothing answers.
        val url = server.baseUrl
        // Nothing answers at the stopped stand-in's address any more.
        server.stop()
        MainConfig.instance.set("TICKETING_BASE_URL", url)
        val screen = signedInList()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // A server that cannot be reached gives the offline toast, while the 404 case above gives
        // a dialog.
        assertEquals(screen.getString(R.string.haf_ticket_list_offline), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginAndLogoutChangeTheList() {
        // With an empty base URL, the list in this test shows only tickets from the store.
        MainConfig.instance.set("TICKETING_BASE_URL", "")
        runBlocking {
            store.submit(listOf(
                EntitlementMeta("a", LoadingState.LOADED, name = "Day ticket", validUntil = "2999-01-01T00:00:00Z"),
                EntitlementMeta("b", LoadingState.LOADED, name = "Week ticket", validUntil = "2020-01-01T00:00:00Z")
            ))
        }
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        controller.openEntry("ticket_list")
        val screen = controller.get().screen<TicketListFragment>()!!
        // Signed out: no tickets, and the web login opens on the load-tickets page
        val login = shadowOf(controller.get()).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, login).setup().get()
        assertEquals("http://127.0.0.1:18080/web/tickets", shadowOf(web.webView).lastLoadedUrl)
        // While signed out, the no-tickets text is shown.
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.ticketweb_no_tickets_text).visibility)

        // The login page ends on the app's own link: the list loads again
        OpenIdSession.signIn()
        shadowOf(web.webView).webViewClient.shouldOverrideUrlLoading(web.webView, "knr://login")
        waitFor { screen.rows().size == 4 }
        // Tickets are split by validUntil: the one valid until 2999 goes under Valid tickets, the
        // one from 2020 under Expired tickets.
        assertEquals(listOf("Valid tickets", "Day ticket", "Expired tickets", "Week ticket"), screen.rows())

        // Logout asks for confirmation first; the positive button below confirms it.
        controller.openEntry("logout")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Back on the list after another screen: it loads again
        controller.openEntry("home")
        controller.openEntry("ticket_list")
        val again = controller.get().screen<TicketListFragment>()!!
        waitFor { again.rows().size == 1 }
        // After logout, the list shows a single row with an empty title.
        assertEquals(listOf(""), again.rows())
    }

    @Test
    fun aTicketThatFailedToLoadOpensItsErrorPage() {
        MainConfig.instance.set("TICKETING_BASE_URL", "")
        runBlocking {
            // The ticket is stored in the ERROR state, with an error page and HTTP status 500.
            store.submit(listOf(EntitlementMeta("e", LoadingState.ERROR, name = "Day ticket", errorURL = "http://127.0.0.1:18080/web/error",
                httpStatus = "500", validUntil = "2999-01-01T00:00:00Z")))
        }
        val screen = signedInList()
        waitFor { screen.rows().size == 2 }
        // Row 1 is the failed ticket under its header.
        screen.requireView().findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview).getChildAt(1).performClick()
        waitFor { screen.requireActivity().screen<WebShopScreen>() != null }
        // No placeholder is configured for the status: the page opens as it is
        assertEquals("http://127.0.0.1:18080/web/error", shadowOf(screen.requireActivity().screen<WebShopScreen>()!!.webView).lastLoadedUrl)
    }

    @Test
    fun theWebLoginMadeAnewWhileOpenStillReloadsTheList() {
        MainConfig.instance.set("TICKETING_BASE_URL", "")
        runBlocking { store.submit(listOf(EntitlementMeta("a", LoadingState.LOADED, name = "Day ticket", validUntil = "2999-01-01T00:00:00Z"))) }
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        controller.openEntry("ticket_list")
        val screen = controller.get().screen<TicketListFragment>()!!
        // The login page is turned, and so made anew, before the sign-in ends on the app's own link
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(controller.get()).nextStartedActivity).setup().recreate().get()
        OpenIdSession.signIn()
        shadowOf(web.webView).webViewClient.shouldOverrideUrlLoading(web.webView, "knr://login")
        waitFor { screen.rows().size == 2 }
        assertEquals(listOf("Valid tickets", "Day ticket"), screen.rows())
    }

    @Test
    fun aTicketOfItsOwnOpensInTheTicketScreenWhosePageOpensTheSupportPage() {
        MainConfig.instance.set("TICKETING_BASE_URL", "")
        runBlocking {
            // Saved together with an HTML body, so the ticket opens in TicketScreen rather than
            // from a URL.
            store.saveEntitlement(Entitlement(EntitlementMeta("h", LoadingState.LOADED, name = "Day ticket", validUntil = "2999-01-01T00:00:00Z",
                entitlementObjectType = EntitlementType.HTML), "<p>Day ticket Talstadt</p>"))
        }
        val screen = signedInList()
        waitFor { screen.rows().size == 2 }
        screen.requireView().findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview).getChildAt(1).performClick()
        // Waits until TicketScreen's WebView has loaded data with a base URL, not just until the
        // screen exists.
        waitFor { screen.requireActivity().screen<TicketScreen>()?.view?.let { shadowOf(it.findViewById<WebView>(R.id.ticket_web_content)).lastLoadDataWithBaseURL } != null }
        val page = shadowOf(screen.requireActivity().screen<TicketScreen>()!!.requireView().findViewById<WebView>(R.id.ticket_web_content))
        // The stored HTML is loaded with the shop page as its base URL.
        assertEquals("http://127.0.0.1:18080/web/shop" to "<p>Day ticket Talstadt</p>", page.lastLoadDataWithBaseURL.let { it.baseUrl to it.data })

        (page.getJavascriptInterface("WebViewTicketing") as TicketJavascriptInterface).openScreen("de.talnolor.ticketing.web.HELP", null)
        waitFor { screen.requireActivity().screen<WebViewScreen>() != null }
        // The HELP screen opens a WebViewScreen on the support page.
        assertEquals("http://127.0.0.1:18080/web/support", shadowOf(screen.requireActivity().screen<WebViewScreen>()!!.webView).lastLoadedUrl)
    }
}
