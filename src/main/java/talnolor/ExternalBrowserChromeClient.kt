/*
 * Relays WebView chrome events one to one: progress and titles to the callback, new-window
 * requests to ExternalWindowHandler along with the manager, and file chooser requests to a
 * WebFileChooser made from the ActivityResultCaller at construction.
 */
package talnolor

import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller

/**
 * A WebView chrome client that reports progress and titles to a [Callback], hands new
 * windows to the external browser manager and shows file choosers.
 */
class ExternalBrowserChromeClient(
    activityResultCaller: ActivityResultCaller,
    private val externalBrowserManager: ExternalBrowserManager,
    private val callback: Callback
) : WebChromeClient() {

    /**
     * Only onProgressChanged has to be implemented, so a lambda can serve as the callback; titles
     * are then ignored.
     */
    fun interface Callback {
        fun onTitleReceived(title: String) { }
        fun onProgressChanged(progress: Int)
    }

    private val fileChooserHandler: WebFileChooser = WebFileChooser(activityResultCaller)

    override fun onCreateWindow(
        view: WebView?, isDialog: Boolean, isUserGesture: Boolean, message: Message?
    ): Boolean {
        // The handler's return value goes straight back to the WebView as its answer to the
        // new-window request.
        return ExternalWindowHandler.onCreateWindow(view, externalBrowserManager, isUserGesture, message)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        callback.onProgressChanged(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        callback.onTitleReceived(title)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        fileChooserHandler.showFileChooser(webView, filePathCallback, fileChooserParams)
        // Returning true tells the WebView the chooser is handled here, so filePathCallback has to
        // be completed by the handler.
        return true
    }

}
