/*
 * Builds a WebView that loads a fixed URL, set up for dark mode with JavaScript and
 * multiple-window support turned on.
 */
package talnolor

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebView

import de.talnolor.utils.extension.setupDarkmode

class WebViewFactory(val url: String) : (Context) -> WebView {
    /**
     * Each call creates a new WebView for the given context; nothing is reused or cached.
     */
    override fun invoke(context: Context): WebView {
        return WebView(context).apply {
            setupDarkmode()
            webChromeClient = WebChromeClient()
            settings.apply {
                javaScriptEnabled = true
                setSupportMultipleWindows(true)
            }
            // The load starts only after dark mode, the chrome client and the settings are
            // applied, so the first page already uses them.
            loadUrl(url)
        }
    }
}
