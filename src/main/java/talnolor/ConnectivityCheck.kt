package talnolor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.json.JSONObject

/**
 * Network state of the device, and whether the ticket fetching and payment services can be used.
 */
object ConnectivityCheck {

    /** The ticket fetcher and payment services come with the ticketing SDK. */
    @JvmStatic
    fun isAvailable(): Boolean = TicketingHelper.isTicketingSupported(3)

    @JvmStatic
    fun isOnline(): Boolean {
        val manager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** A value as a page's script takes it: the JSON object, or null. */
    @JvmStatic
    fun toJsArgument(json: JSONObject?): String = json?.toString() ?: "null"
}
