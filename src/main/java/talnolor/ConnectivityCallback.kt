/*
 * Reacts to network callbacks. When capabilities change or a network is lost, it logs the event,
 * reads the current state through ConnectivityLog.stateOf from the listener's ConnectivityManager,
 * and pushes that state to the listener.
 */
package talnolor

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class ConnectivityCallback(@JvmField val listener: ConnectivityListener) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        WorkLogger.get().debug(ConnectivityLog.tag, "Network capabilities changed: $capabilities")
        listener.update(ConnectivityLog.stateOf(listener.connectivityManager))
    }

    override fun onLost(network: Network) {
        WorkLogger.get().debug(ConnectivityLog.tag, "Network connection lost")
        listener.update(ConnectivityLog.stateOf(listener.connectivityManager))
    }
}
