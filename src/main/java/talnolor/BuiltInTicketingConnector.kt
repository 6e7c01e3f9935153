package talnolor

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import de.talnolor.app.MainConfig
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.UrlUtils

/**
 * The connector of the app's own web ticket shop (TICKETING_SYSTEM 4): the shop runs in the app's
 * web views, so there is no SDK backend to choose and the settings given at start are only kept.
 */
class BuiltInTicketingConnector : TicketEosConnector {
    var backendKey: String? = null
        private set
    var clientName: String? = null
        private set
    private val externalProductReceivers = ArrayList<ExternalProductReceiver>()

    override fun initialize(context: Context, backendKey: String?, clientName: String?, apiKey: String?, stationFinderEnabled: Boolean) {
        this.backendKey = backendKey
        this.clientName = clientName
    }

    override fun hasFeatureBackendSelectableByUser(): Boolean = false

    override fun addExternalProductReceiver(receiver: ExternalProductReceiver) {
        externalProductReceivers.add(receiver)
    }

    override fun initTracking(context: Context, callback: TrackingCallback, backendKey: String?) {
    }

    // The web shop sells only products that need no ticketing library of their own.
    override suspend fun isTicketAvailable(context: Context?, product: ProductWrapper): Boolean =
        product.product.requiredLibrary() != TalnolorDataTypes.TicketingLibraryType.TICKEOS

    // The product's page of the web shop (its path under TICKETING_WEB_SHOP_URL); buying and
    // paying happen on that page, so startPurchase changes nothing and no purchase is reported.
    override fun showProduct(activity: Activity, product: ProductWrapper, startPurchase: Boolean) {
        val host = UrlUtils.replaceSystemParams(activity, MainConfig.instance.getString("TICKETING_WEB_SHOP_URL", ""))
        val navigation = (activity as? NavigationHost)?.viewNavigation
        if (host.isEmpty() || navigation == null) return
        val url = Uri.parse(host).buildUpon().appendEncodedPath(product.product.path ?: "").build().toString()
        val screen = WebViewScreen().apply {
            arguments = Bundle().apply { putString("de.talnolor.framework.WebViewScreen.URL", url) }
        }
        navigation.show(screen, 7)
    }

    // The web shop's tickets are the app's own (the My tickets list), none is a product of a library.
    override suspend fun getValidTicketsList(context: Context): List<ProductWrapper> = emptyList()

    override fun showPurchasedTicket(activity: Activity, ticket: ProductWrapper) = showProduct(activity, ticket, false)

    // The shop's start page lists what the user bought there.
    override fun showTicketListScreen(activity: Activity, showExpired: Boolean) = showTicketsScreen(activity, 0)

    // The web shop has one start page for every screen of the shop.
    override fun showTicketsScreen(activity: Activity, screen: Int) {
        val host = UrlUtils.replaceSystemParams(activity, MainConfig.instance.getString("TICKETING_WEB_SHOP_URL", ""))
        if (host.isEmpty()) return
        (activity as? NavigationHost)?.viewNavigation?.show(WebShopScreen.newInstance(host, null, null, null, null, null, false), 7)
    }
}
