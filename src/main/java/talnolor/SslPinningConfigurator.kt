/*
 * When the SSL_PINNING_ENABLED setting is true (it defaults to false), installs a pinning hostname
 * verifier on the connection; otherwise leaves the connection unchanged.
 */
package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import javax.net.ssl.HttpsURLConnection

/**
 * Helper class to setup ssl pinning to an HttpsUrlConnection
 *
 */
class SslPinningConfigurator(private val context: Context): Function1<HttpsURLConnection, Unit> {

    override operator fun invoke(connection: HttpsURLConnection) {
        if (MainConfig.instance.getBoolean("SSL_PINNING_ENABLED", false)) {
            connection.hostnameVerifier = PinningHostnameVerifier(context)
        }
    }
}
