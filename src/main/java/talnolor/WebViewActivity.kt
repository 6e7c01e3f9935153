package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** What a [WebViewActivity] tells its opener about each page it goes to. */
fun interface NavigationEventListener {
    fun onNavigationEvent(state: NavigationState)
}

/** The page a web view went to; [mainTitle] is its address. */
class NavigationState(val mainTitle: String?)

/**
 * A page in a web view of its own (e.g. the web login); the app's own links (knr://) end it and go
 * to the opener's listener.
 */
class WebViewActivity : Activity() {

    lateinit var webView: WebView
    private var listener: NavigationEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listener = listeners[intent.getIntExtra(EXTRA_LISTENER, -1)]
        webView = WebView(this)
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                listener?.onNavigationEvent(NavigationState(url))
                if (!url.startsWith("knr://")) return false
                finish()
                return true
            }
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) listeners.remove(intent.getIntExtra(EXTRA_LISTENER, -1))
    }

    companion object {
        private const val EXTRA_URL = "de.talnolor.WebViewActivity.URL"
        private const val EXTRA_LISTENER = "de.talnolor.WebViewActivity.LISTENER"

        // A listener can't travel in the intent; the activity takes it from here by its number.
        private val listeners = HashMap<Int, NavigationEventListener>()
        private var nextListener = 0

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, url: String, listener: NavigationEventListener? = null): Intent =
            Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url).apply {
                if (listener != null) {
                    listeners[++nextListener] = listener
                    putExtra(EXTRA_LISTENER, nextListener)
                }
            }
    }
}
