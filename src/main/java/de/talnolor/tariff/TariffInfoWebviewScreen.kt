package de.talnolor.tariff

import android.os.Bundle
import talnolor.WebViewScreen

/**
 * Shows the info page of a tariff in the app's WebView screen; the URL is opened as given,
 * without the UrlResolver.
 */
class TariffInfoWebviewScreen : WebViewScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // WebViewScreen reads its URL under its own key.
        val arguments = requireArguments()
        arguments.putString("de.talnolor.framework.WebViewScreen.URL", arguments.getString(EXTRA_URL_WEBVIEW))
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val EXTRA_URL_WEBVIEW = "de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_URL_WEBVIEW"
    }
}
