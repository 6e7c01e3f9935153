package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.ticketing.tickeos.MobileShopConnector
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

/** The ticket entries of the menu: the SDK shop through its connector, the web shop in a web view. */
@RunWith(RobolectricTestRunner::class)
class TicketShopTest {

    private lateinit var controller: ActivityController<TalnolorApp>

    @Before
    fun start() {
        MobileShopConnector.reset()
        controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
    }

    // The settings outlive the test's app.
    @After
    fun restoreSettings() {
        MainConfig.instance.set("TICKETING_SYSTEM", "0")
        MainConfig.instance.set("TICKETS_SHOW_SCREEN", "1")
    }

    @Test
    fun shopEntryOpensTheSdkShopOnTheScreenOfTheSettings() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        MainConfig.instance.set("TICKETS_SHOW_SCREEN", "3")
        controller.openEntry("ticket_shop")
        assertEquals(listOf(controller.get() to 3), MobileShopConnector.screens)
    }

    @Test
    fun shopEntryOfTheAppsOwnShopOpensItsStartPage() {
        MainConfig.instance.set("TICKETING_SYSTEM", "4")
        controller.openEntry("ticket_shop")
        val screen = controller.get().screen<WebShopScreen>()!!
        assertEquals("http://127.0.0.1:18080/web/shop", shadowOf(screen.webView).lastLoadedUrl)
    }

    @Test
    fun shopEntryWithoutTicketingSystemOpensNoShop() {
        controller.openEntry("ticket_shop")
        assertEquals(emptyList<Any>(), MobileShopConnector.screens)
    }

    @Test
    fun webShopEntryLoadsTheShopUrlOfTheSettings() {
        controller.openEntry("webview_ticket_shop")
        val screen = controller.get().screen<WebShopScreen>()!!
        assertEquals("http://127.0.0.1:18080/web/shop", shadowOf(screen.webView).lastLoadedUrl)
    }

    @Test
    fun theShopPageHearsOfItsTokenRequestsPaymentsAndRedirects() {
        controller.openEntry("webview_ticket_shop")
        val screen = controller.get().screen<WebShopScreen>()!!
        val page = shadowOf(screen.webView)
        val shop = page.getJavascriptInterface("WebShop") as WebShopScreen.PageInterface
        // Nobody is signed in, and the app has no sign-in hook that could give a token.
        shop.requestToken("k1", false)
        waitFor { page.lastLoadedUrl.contains("k1") }
        assertEquals("javascript:onTrackEvent(\"openid\",\"k1\",\"no_user\",null)", page.lastLoadedUrl)
        shop.requestToken("k2", true)
        waitFor { page.lastLoadedUrl.contains("k2") }
        assertEquals("javascript:onTrackEvent(\"openid\",\"k2\",\"error\",null)", page.lastLoadedUrl)
        // No payment module: the order stays unpaid.
        shop.pay("o1")
        waitFor { page.lastLoadedUrl.contains("o1") }
        assertEquals("javascript:onPaymentError(\"o1\",\"no payment module\")", page.lastLoadedUrl)
        // The external step ends on the app's own link, as the web view client hands it over.
        assertTrue(screen.checkUrlOverride("knr://redirect?state=done"))
        waitFor { page.lastLoadedUrl.startsWith("javascript:redirectResult") }
        assertEquals("javascript:redirectResult(true, {\"state\":\"done\"})", page.lastLoadedUrl)
    }
}
