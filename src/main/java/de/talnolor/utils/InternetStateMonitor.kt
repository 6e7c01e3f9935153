/*
 * Holds at most one default-network callback: the first addListener registers it with the
 * application context, and removing the last listener unregisters it. On each network change the
 * online state is read again on the callback's thread and then posted to the main looper. There a
 * copy of the listener set is notified, so adding and removing can go on from any thread.
 */
package de.talnolor.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Tells listeners on the UI thread when the device goes online or offline; a new listener hears
 * the current state at once.
 */
object InternetStateMonitor {
    private val listeners = LinkedHashSet<(Boolean) -> Unit>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var callback: ConnectivityManager.NetworkCallback? = null
    private var appContext: Context? = null

    @JvmStatic
    @Synchronized
    fun addListener(context: Context, listener: (Boolean) -> Unit) {
        listeners.add(listener)
        // Registers only while no callback is held, so later listeners share the one callback. The
        // application context is kept so that the singleton does not hold a screen.
        if (callback == null) register(context.applicationContext)
        // This first state is given on the caller's thread, inside the lock, and is not posted.
        listener(AppUtils.isDeviceOnline(context))
    }

    @JvmStatic
    @Synchronized
    fun removeListener(listener: (Boolean) -> Unit) {
        listeners.remove(listener)
        if (listeners.isEmpty()) unregister()
    }

    private fun register(context: Context) {
        // Without the service nothing is registered and callback stays null, so the next
        // addListener tries again.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyListeners()

            override fun onLost(network: Network) = notifyListeners()
        }
        manager.registerDefaultNetworkCallback(networkCallback)
        callback = networkCallback
        appContext = context
    }

    private fun unregister() {
        val context = appContext ?: return
        callback?.let { context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) }
        callback = null
        appContext = null
    }

    private fun notifyListeners() {
        // After unregister has cleared appContext, a late network event does nothing.
        val context = appContext ?: return
        val online = AppUtils.isDeviceOnline(context)
        handler.post {
            // Copies the set under the same lock as add and remove, so a listener that removes
            // itself during the loop cannot break the iteration.
            val current = synchronized(this) { listeners.toList() }
            current.forEach { it(online) }
        }
    }
}
