package de.talnolor.ticketing

import android.app.Activity
import android.content.Context
import talnolor.ExternalProductReceiver
import talnolor.ProductWrapper
import talnolor.TrackingCallback

/**
 * The ticketing SDK as the app sees it. Its implementation is loaded by class name (see
 * TicketingHelper.createConnector) and is not part of this build.
 */
interface TicketEosConnector {
    /**
     * @param backendKey the backend, or null when the user selects it
     */
    fun initialize(context: Context, backendKey: String?, clientName: String?, apiKey: String?, stationFinderEnabled: Boolean)

    fun hasFeatureBackendSelectableByUser(): Boolean

    /** Products of other providers that the shop hands back to the app. */
    fun addExternalProductReceiver(receiver: ExternalProductReceiver)

    fun initTracking(context: Context, callback: TrackingCallback, backendKey: String?)

    /** Whether the shop currently sells [product]. */
    suspend fun isTicketAvailable(context: Context?, product: ProductWrapper): Boolean

    /**
     * Shows [product] in the shop, where the user can buy it.
     * @param startPurchase true to go straight to buying it
     */
    fun showProduct(activity: Activity, product: ProductWrapper, startPurchase: Boolean)

    /** Opens the shop on its screen number [screen] (the menu's TICKETS_SHOW_SCREEN). */
    fun showTicketsScreen(activity: Activity, screen: Int)

    /** The tickets that the user bought in the shop and that are valid now. */
    suspend fun getValidTicketsList(context: Context): List<ProductWrapper>

    /** Shows one of the bought tickets ([getValidTicketsList]). */
    fun showPurchasedTicket(activity: Activity, ticket: ProductWrapper)

    /** Shows the list of the bought tickets, with the expired ones when [showExpired]. */
    fun showTicketListScreen(activity: Activity, showExpired: Boolean)
}
