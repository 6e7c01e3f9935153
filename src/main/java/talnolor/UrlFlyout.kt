package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

/** A flyout's content that shows the page at [url]; [callback] hears when a page has loaded. */
@SuppressLint("SetJavaScriptEnabled")
class UrlFlyout(context: Context, url: String) : FlyoutContent {

    var callback: (() -> Unit)? = null

    private val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                callback?.invoke()
            }
        }
        loadUrl(url)
    }

    override val contentView: View get() = webView

    /** The page rests while only the header shows. */
    override fun onCollapsed() = webView.onPause()

    override fun onExpanded() = webView.onResume()
}
