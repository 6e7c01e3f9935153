/*
 * Checks how ExternalLinkNavigator opens each kind of external link from a message's content. An
 * internal URL loads in a web view screen, an external URL goes to a browser intent, an app
 * context opens a screen, and tariff links either hand a product to MobileShopConnector or open
 * the web shop. open() Base64-encodes the link content, builds the link, opens it and idles the
 * main looper so navigation has finished before the assertions run. bookedConnection supplies the
 * booking result that the tariff links read their offer from, and the ticketing setting is put
 * back after each test.
 */
package talnolor

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Connection
import de.talnolor.data.ExtContent
import de.talnolor.data.Fare
import de.talnolor.data.FareSet
import de.talnolor.data.LinkItem
import de.talnolor.data.TariffData
import de.talnolor.data.TariffFarePrice
import de.talnolor.main.TalnolorApp
import de.talnolor.tariff.TariffListScreen
import de.talnolor.ticketing.tickeos.MobileShopConnector
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** External links of a message's content (ExternalLinkNavigator, ExternalLinkUtils): each kind opens its target. */
@RunWith(RobolectricTestRunner::class)
class ExternalLinkTest {

    /**
     * One activity per test instance; JUnit creates a new instance for each test, so screens
     * opened earlier don't carry over.
     */
    private val activity = Robolectric.buildActivity(TalnolorApp::class.java).setup().get()

    /**
     * The content is Base64-encoded as a link item carries it. If createLink returns null, the !!
     * fails the test.
     */
    private fun open(type: ExternalLinkType, content: String, connection: Connection? = null) {
        val ext = ExtContent(LinkItem(type, Base64.encodeToString(content.toByteArray(), Base64.DEFAULT)), name = "Fares")
        ExternalLinkNavigator(activity, activity.viewNavigation).createLink(ext, connection, null)!!.open()
        shadowOf(Looper.getMainLooper()).idle()
    }

    // A connection whose tariff carries the server's booking result: two offers, the second for two passengers in three zones.
    private fun bookedConnection(booking: String, fareSets: List<FareSet> = emptyList()) = Connection(
        TalnolorDateTime(), emptyList(), 0, transferCount = 0,
        _tariff = TariffData(fareSets = fareSets, bookingResult = BookingResult(Json { ignoreUnknownKeys = true }.decodeFromString(BookingResult2.serializer(), booking)), tariffReconstructionKey = "R1")
    )

    /**
     * Runs after every test, so a TICKETING_SYSTEM value set by one test does not reach the next.
     */
    @After
    fun noTicketingSystem() = MainConfig.instance.set("TICKETING_SYSTEM", "0")

    @Test
    fun eachLinkKindOpensItsTarget() {
        open(ExternalLinkType.URL_INT, "http://127.0.0.1:18080/web/fares")
        assertEquals("http://127.0.0.1:18080/web/fares", shadowOf(activity.screen<WebViewScreen>()!!.webView).lastLoadedUrl)

        open(ExternalLinkType.URL_EXT, "https://shop.example/fares")
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/fares", browser.action to browser.dataString)

        // An APP_CTX link with a TariffSearch target opens the tariff search result screen.
        open(ExternalLinkType.APP_CTX, "TariffSearch:source=1")
        assertNotNull(activity.screen<TariffSearchResultScreen>())
    }

    @Test
    fun eosTariffLinkShowsItsProductInTheShopUnpaid() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        // Clears the products and payments the connector recorded in earlier tests, so single()
        // sees only this link's product.
        MobileShopConnector.reset()
        val booking = """{"BOG":{"BOL":[{"PRD":40,"PRC":{"A":250}}],"BOGL":[{"BOL":[{"PRD":41,"NUM":2,"FP":{"CC":"EUR"},"PRC":{"A":860},"SV":{"VL":[1,2,3]}}]}]},
            "common":{"locL":[{"name":"Talstadt Hauptbahnhof","extId":"8000001"},{"name":"Bergdorf Kirche","extId":"8000006"}]}}"""
        // The booking has offer 40 at the top level and offer 41 inside a group. product=41
        // selects the group's offer, so price 860, quantity 2, currency EUR and zones 1, 2 and 3
        // come from it. The start location is the first entry of common.locL and the destination
        // the second.
        open(ExternalLinkType.TARIFF_WITH_EOS, "product=41;owner=TVV;customer=ADULT;path=single", bookedConnection(booking))
        val (wrapper, purchase) = MobileShopConnector.products.single()
        val product = wrapper.product
        assertEquals(
            listOf("41", "TVV", "ADULT", "single", "EUR", 860, 2, listOf("1", "2", "3"), "Talstadt Hauptbahnhof", "8000006", "R1"),
            listOf(product.productIdentifier, product.productOwnerIdentifier, product.customerTypeIdentifier, product.path, product.currency, product.price,
                product.quantity, product.tariffZoneIdentifiers, product.startLocation.name, product.destinationLocation.identifier, product.reconstructionKey)
        )
        // The product is handed over without a purchase, and nothing is recorded as paid.
        assertFalse(purchase)
        assertEquals(emptyList<Any>(), MobileShopConnector.paid)
    }

    @Test
    fun webTariffLinkOpensTheShopWithTheOfferOfItsProduct() {
        // web tariff links are built while the device is online
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability, which the comment above says web
        // tariff links need.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        val booking = """{"BOG":{"BOL":[{"PRD":40,"PRC":{"A":250}},{"PRD":41,"NUM":2,"FP":{"CC":"EUR"},"PRC":{"A":860},"SV":{"VL":[1,2]}}]}}"""
        open(ExternalLinkType.TARIFF_WITH_WEB, "product=41;customer=ADULT", bookedConnection(booking))
        val url = Uri.parse(shadowOf(activity.screen<WebShopScreen>()!!.webView).lastLoadedUrl)
        // The content query parameter is Base64-encoded JSON. Decoded, it carries the link text as
        // booking context and the offer for product 41: price 860 EUR, quantity 2, zones 1 and 2.
        val context = Json.decodeFromString(WebshopExpandedShopContext.serializer(), String(Base64.decode(url.getQueryParameter("content"), Base64.DEFAULT)))
        assertEquals("product=41;customer=ADULT", context.bookingContext)
        assertEquals(OfferProperties("", "41", "ADULT", listOf("1", "2"), 860, "EUR", 2), context.offerProperties)

        // without an offer for its product the shop gets the plain context
        open(ExternalLinkType.TARIFF_WITH_WEB, "product=41", bookedConnection("{}"))
        // With an empty booking no offer matches, so content decodes to a plain ShopContext whose
        // data is empty.
        val plain = Uri.parse(shadowOf(activity.screen<WebShopScreen>()!!.webView).lastLoadedUrl).getQueryParameter("content")
        assertEquals(ShopContext("product=41", ShopContextData("")), Json.decodeFromString(ShopContext.serializer(), String(Base64.decode(plain, Base64.DEFAULT))))
    }

    @Test
    fun eosTariffLinkWithoutAnOfferShowsNoProduct() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        MobileShopConnector.reset()
        // Without a matching offer, no product reaches the connector.
        open(ExternalLinkType.TARIFF_WITH_EOS, "product=41", bookedConnection("{}"))
        assertEquals(emptyList<Any>(), MobileShopConnector.products)
    }

    @Test
    fun tariffOverviewLinkListsTheConnectionsFaresInGroupsThatCloseAndSell() {
        MainConfig.instance.set("TICKETING_SYSTEM", "2")
        MobileShopConnector.reset()
        // The fare carries its own EOS link for product 11, and the booking below holds an offer
        // for 11.
        val buy = ExtContent(LinkItem(ExternalLinkType.TARIFF_WITH_EOS, Base64.encodeToString("product=11".toByteArray(), Base64.DEFAULT)), name = "Buy")
        val fares = listOf(FareSet("Single tickets", listOf(Fare("Adult", TariffFarePrice(250, "EUR"), externalContent = buy))))
        open(ExternalLinkType.APP_CTX, "TariffOverviewScreen", bookedConnection("""{"BOG":{"BOL":[{"PRD":11,"PRC":{"A":250}}]}}""", fares))
        val view = activity.screen<TariffListScreen>()!!.requireView()
        assertEquals("Single tickets", view.findViewById<TextView>(R.id.textWithMessagingIcons).text.toString())
        val entry = view.findViewById<TextView>(R.id.text_tariff_entry)
        // A price of 250 shows as €2.50, with the fare name in front.
        assertEquals("Adult: €2.50", entry.text.toString())

        (view.findViewById<View>(R.id.image_tariff_group_expand).parent as View).performClick()
        // Tapping the expand image's parent collapses the group and hides the entry's row.
        assertEquals(View.GONE, (entry.parent.parent as View).visibility)

        view.findViewById<View>(R.id.button_tariff_entry_link).performClick()
        // The entry's link button runs the fare's EOS link, which hands product 11 to the
        // connector.
        assertEquals("11", MobileShopConnector.products.single().first.product.productIdentifier)
    }

    @Test
    fun asyncTariffSearchWithoutFallbackShowsTheError() {
        // With async=true and nothing to fall back to, the search ends in a toast reading Error.
        open(ExternalLinkType.APP_CTX, "TariffSearch:source=1;async=true")
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
    }
}
