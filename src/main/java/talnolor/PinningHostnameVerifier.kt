package talnolor

import android.content.Context
import android.util.Base64
import de.talnolor.android.R
import java.security.MessageDigest
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession

/**
 * Accepts a host only if the default check passes and one certificate of the server's chain has a
 * public key whose SHA-256 hash (Base64) is among the pins in R.array.haf_ssl_pinning_hashes.
 */
class PinningHostnameVerifier(context: Context) : HostnameVerifier {
    private val pins: Set<String> = context.resources.getStringArray(R.array.haf_ssl_pinning_hashes).toSet()

    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        if (session == null || !HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)) {
            return false
        }
        val chain = try {
            session.peerCertificates
        } catch (e: SSLPeerUnverifiedException) {
            return false
        }
        // With no pins configured nothing matches, so an enabled pinning rejects every host.
        return chain.filterIsInstance<X509Certificate>().any { pins.contains(hash(it)) }
    }

    private fun hash(certificate: X509Certificate): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded)
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }
}
