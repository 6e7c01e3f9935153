/*
 * Rebuilds the subscription dialog's pending connection request once alternatives loading ends,
 * then tells the listener it is done. A found connection gets a copy of the stored parameters made
 * by serializing and deserializing them, marked as a push subscription and given the connection's
 * reconstruction key. Otherwise the stored parameters are wrapped unchanged.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo

class ConnectionAboCallback(
    private val owner: SubscriptionDialog,
    private val listener: SubscriptionDialog.OnDoneCallback,
) : AlternativesLoader.Listener {
    override fun onConnectionFound(
        connection: Connection,
        requestParams: ConnectionRequest?,
    ) {
        // Both callbacks cast owner.abo to ConnectionPushAbo, so they throw ClassCastException if
        // the dialog holds another kind of subscription.
        val abo = owner.abo as ConnectionPushAbo
        owner.pendingRequest =
            Request.deserializeAs(ConnectionRequest::class.java, abo.reqParams.serialize2(0))!!.also {
                it.isPushAbo = true
                it.reconstructionKey = connection.reconstructionKey
            }
        owner.updateRequest()
        ConnectionRequest(owner.pendingRequest!!)
        listener.onDone()
    }

    override fun onNotFound() {
        val abo = owner.abo as ConnectionPushAbo
        owner.pendingRequest = ConnectionRequest(abo.reqParams)
        owner.updateRequest()
        ConnectionRequest(owner.pendingRequest!!)
        listener.onDone()
    }
}
