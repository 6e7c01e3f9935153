// Stand-in for the TICKeos mobile shop SDK, whose connector TicketingHelper.createConnector loads by
// this class name when TICKETING_SYSTEM is 2. It shows nothing: it records what the app asks of it
// (settings at start, receivers, shown screens, products and bought tickets) for the tests to read.
// Every instance records into the same lists, as the app creates a new connector at each use. Nothing
// is paid: a product shown for purchase stays unpaid, and bought tickets are none, until a test adds
// a product to [paid].
package de.talnolor.ticketing.tickeos

import android.app.Activity
import android.content.Context
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.ticketing.TicketEosConnector
import talnolor.ExternalProductReceiver
import talnolor.ProductWrapper
import talnolor.TrackingCallback

class MobileShopConnector : TicketEosConnector {
    companion object {
        /** Backend key, client name, API key and station finder flag of each initialize. */
        val initialized = ArrayList<List<Any?>>()
        val receivers = ArrayList<ExternalProductReceiver>()
        /** Activity and screen number of each shown shop screen. */
        val screens = ArrayList<Pair<Activity, Int>>()
        /** Products shown, and whether straight to their purchase. */
        val products = ArrayList<Pair<ProductWrapper, Boolean>>()
        /** Products bought: only a test puts them here. */
        val paid = ArrayList<ProductWrapper>()
        /** Bought tickets shown, and whether each ticket list shown had the expired ones. */
        val shownTickets = ArrayList<ProductWrapper>()
        val ticketLists = ArrayList<Boolean>()

        fun reset() = listOf(initialized, receivers, screens, products, paid, shownTickets, ticketLists).forEach { it.clear() }
    }

    override fun initialize(context: Context, backendKey: String?, clientName: String?, apiKey: String?, stationFinderEnabled: Boolean) {
        initialized += listOf(backendKey, clientName, apiKey, stationFinderEnabled)
    }

    // The backend is always the one of the settings.
    override fun hasFeatureBackendSelectableByUser(): Boolean = false

    override fun addExternalProductReceiver(receiver: ExternalProductReceiver) {
        receivers += receiver
    }

    override fun initTracking(context: Context, callback: TrackingCallback, backendKey: String?) {
    }

    // The SDK sells the products that need it.
    override suspend fun isTicketAvailable(context: Context?, product: ProductWrapper): Boolean =
        product.product.requiredLibrary() == TalnolorDataTypes.TicketingLibraryType.TICKEOS

    override fun showProduct(activity: Activity, product: ProductWrapper, startPurchase: Boolean) {
        products += product to startPurchase
    }

    override fun showTicketsScreen(activity: Activity, screen: Int) {
        screens += activity to screen
    }

    // The bought tickets are the products that a test marked paid.
    override suspend fun getValidTicketsList(context: Context): List<ProductWrapper> = ArrayList(paid)

    override fun showPurchasedTicket(activity: Activity, ticket: ProductWrapper) {
        shownTickets += ticket
    }

    override fun showTicketListScreen(activity: Activity, showExpired: Boolean) {
        ticketLists += showExpired
    }
}
