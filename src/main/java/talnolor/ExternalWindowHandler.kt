package talnolor

import android.graphics.Bitmap
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Pages that a web view asks to open in a new window go to the browser instead.
 */
object ExternalWindowHandler {

    /**
     * Only windows the user asked for (a tap) are opened: a throwaway web view receives the new
     * window and hands its first page to [manager].
     *
     * @return whether the new window was taken
     */
    @JvmStatic
    fun onCreateWindow(view: WebView?, manager: ExternalBrowserManager, isUserGesture: Boolean, message: Message?): Boolean {
        if (view == null || message == null || !isUserGesture) return false
        val context = view.context
        val window = WebView(context)
        window.webViewClient = object : WebViewClient() {
            override fun onPageStarted(page: WebView, url: String, favicon: Bitmap?) {
                page.stopLoading()
                manager.openInBrowser(context, android.net.Uri.parse(url))
                page.destroy()
            }
        }
        (message.obj as WebView.WebViewTransport).webView = window
        message.sendToTarget()
        return true
    }
}
