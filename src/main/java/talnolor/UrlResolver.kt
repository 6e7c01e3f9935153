package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import de.talnolor.utils.UrlUtils
import java.net.URL

/** Makes the map's URLs (tiles, location groups, styles) absolute. */
object UrlResolver {
    /** [url] with the device's values filled in; a relative one lies under the MAP_SERVER_URL setting. */
    @JvmStatic
    fun resolve(context: Context, url: String): String =
        resolve(MainConfig.instance.getString("MAP_SERVER_URL", null), UrlUtils.replaceSystemParams(context, url))!!

    /** [url] relative to [host] (as is when it is absolute or there is no host). */
    @JvmStatic
    fun resolve(host: String?, url: String?): String? =
        if (host.isNullOrEmpty() || url == null) url else URL(URL(host), url).toString()
}
