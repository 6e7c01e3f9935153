package talnolor

import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import de.talnolor.ticketing.tickeos.MobileShopConnector
import org.junit.After
import org.junit.Assert.assertEquals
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
}
