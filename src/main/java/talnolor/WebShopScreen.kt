package talnolor

import android.net.Uri
import android.os.Bundle

/**
 * The ticket web shop: a WebView screen on the shop's host, opened at the path with the tariff
 * content and parameter; the user token, if any, goes along as a request header.
 */
class WebShopScreen : WebViewScreen() {

    companion object {

        @JvmStatic
        fun newInstance(
            host: String,
            content: String?,
            path: String?,
            param: String?,
            userToken: String?,
            provider: String?,
            callExternalBrowser: Boolean
        ): WebShopScreen {
            // the provider has already chosen the host; the shop itself needs no more of it
            val uri = Uri.parse(host).buildUpon()
            if (!path.isNullOrEmpty()) uri.appendEncodedPath(path)
            if (!content.isNullOrEmpty()) uri.appendQueryParameter("content", content)
            if (!param.isNullOrEmpty()) uri.appendQueryParameter("param", param)
            return WebShopScreen().apply {
                arguments = Bundle().apply {
                    putString("de.talnolor.framework.WebViewScreen.URL", uri.build().toString())
                    putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", callExternalBrowser)
                    if (userToken != null) {
                        putSerializable("de.talnolor.framework.WebViewScreen.HEADERS", hashMapOf("Authorization" to userToken))
                    }
                }
            }
        }
    }
}
