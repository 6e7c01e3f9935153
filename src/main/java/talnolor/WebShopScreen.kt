package talnolor

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.lifecycle.lifecycleScope
import de.talnolor.ticketing.web.OpenidTicketAuthenticationHelper
import de.talnolor.ticketing.web.TicketAuthenticationHelper
import de.talnolor.tracking.Webbug
import kotlinx.coroutines.launch

/**
 * The ticket web shop: a WebView screen on the shop's host, opened at the path with the tariff
 * content and parameter; the user token, if any, goes along as a request header. The page asks the
 * app ("WebShop" in its scripts) for the user's token (TicketAuthenticationHelper) and to pay an
 * order (PaymentWebBridge); an external step ends on the app's own link (knr://redirect?...),
 * whose parameters go back to the page (RedirectResultRunnable).
 */
class WebShopScreen : WebViewScreen() {

    private var authHelper: TicketAuthenticationHelper? = null
    private val payments by lazy { PaymentWebBridge(requireContext(), this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authHelper = OpenidTicketAuthenticationHelper(requireActivity(), this).also { it.register() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        webView.addJavascriptInterface(PageInterface(), "WebShop")
        return view
    }

    override fun onDestroy() {
        authHelper?.cancelRequest()
        authHelper?.unregister()
        super.onDestroy()
    }

    /** Runs a script in the page, e.g. a call of its functions. */
    fun evaluate(script: String) {
        webView.loadUrl(script)
    }

    /**
     * Tells the page what came of its request [key] (e.g. "openid": a token, no user or an error)
     * and tracks it; the value (a token) is not tracked.
     */
    fun trackEvent(category: String, key: String, action: String, value: String?) {
        Webbug.trackEvent("webshop-$category", Webbug.Parameter("key", key), Webbug.Parameter("action", action))
        evaluate("javascript:onTrackEvent(${category.jsQuote()},${key.jsQuote()},${action.jsQuote()},${value.jsQuote()})")
    }

    override fun handleUrlOverride(url: String): Boolean {
        if (!url.startsWith(REDIRECT_URL)) return false
        val uri = Uri.parse(url)
        val parameters = HashMap<String, String?>()
        uri.queryParameterNames.forEach { parameters[it] = uri.getQueryParameter(it) }
        // The step failed when the link names an error.
        webView.post(RedirectResultRunnable(this, parameters, uri.getQueryParameter("error") == null))
        return true
    }

    /** What the page's scripts may call (on a thread of their own). */
    inner class PageInterface {
        @JavascriptInterface
        fun requestToken(key: String, withLogin: Boolean) = ActionExecutor.getInstance().execute { authHelper?.requestToken(key, withLogin) }

        @JavascriptInterface
        fun pay(orderId: String) = ActionExecutor.getInstance().execute {
            lifecycleScope.launch { webView.post(PaymentResultCallback(payments.pay(orderId), payments, orderId)) }
        }
    }

    companion object {
        const val INIT_FLAG = 0
        const val REDIRECT_URL = "knr://redirect"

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
