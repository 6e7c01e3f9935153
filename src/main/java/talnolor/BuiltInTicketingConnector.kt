package talnolor

import android.content.Context
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.ticketing.TicketEosConnector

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
}
