package talnolor

import de.talnolor.data.Connection

/** Run on the UI thread with a refreshed connection; kind 0 hands it to the navigation that asked. */
class PushUpdateRunnable(private val kind: Int, private val receiver: NavigationPushReceiver, private val connection: Connection) : Runnable {
    override fun run() {
        if (kind == 0) {
            receiver.connectionRequest.setConnection(connection, receiver.connectionRequest.getRequest())
        }
    }
}
