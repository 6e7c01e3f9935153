package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo

class ConnectionAboCallback(
    private val owner: SubscriptionDialog,
    private val listener: SubscriptionDialog.Listener,
) : ConnectionLoader.Listener {
    override fun onConnectionSelected(
        connection: Connection,
        requestParams: ConnectionRequest,
    ) {
        // The cast throws if the dialog's abo is any other kind of subscription.
        val abo = owner.abo as ConnectionPushAbo
        owner.request =
            Request.deserializeAs(ConnectionRequest::class.java, abo.reqParams.serialize2(0)).also {
                it.isPushAbo = true
                it.reconstructionKey = connection.reconstructionKey
            }
        // The request must be applied before the listener is told the subscription happened.
        owner.applyRequest()
        ConnectionRequest(owner.request!!)
        listener.onSubscribed()
    }

    override fun onRefresh() {
        val abo = owner.abo as ConnectionPushAbo
        owner.request = ConnectionRequest(abo.reqParams)
        owner.applyRequest()
        ConnectionRequest(owner.request!!)
        listener.onSubscribed()
    }
}
