package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view client of a [WebViewScreen]: the screen may handle a link itself; with
 * [callExternalBrowser] links that leave the page's host (and the [domainUrls]) open in the browser.
 */
class WebViewScreenClient(
    private val screen: WebViewScreen,
    private val context: Context,
    private val callExternalBrowser: Boolean,
    url: String?,
    domainUrls: Array<String>?
) : WebViewClient() {

    private val hosts: Set<String> =
        (listOfNotNull(url) + domainUrls.orEmpty()).mapNotNull { Uri.parse(it).host }.toSet()

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (screen.checkUrlOverride(url)) return true
        if (callExternalBrowser && request.url.host !in hosts) {
            context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        }
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        screen.pageLoaded = true
    }
}
