/*
 * Fragment that shows a ticket as HTML in a WebView with JavaScript and pop-up windows enabled. A
 * ServiceBinder is bound on attach, unbound on detach, and handed to ExternalWindowHandler
 * whenever the page opens a new window. When the arguments carry a ticket ID, the entitlement is
 * fetched in the view lifecycle scope and its HTML is loaded against the configured shop URL.
 */
package talnolor

import de.talnolor.utils.UrlUtils
import de.talnolor.app.MainConfig
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import de.talnolor.data.ticketing.EntitlementRepository
import de.talnolor.data.ticketing.EntitlementType
import kotlinx.coroutines.launch

class TicketScreen : BaseScreenFragment() {
    private val serviceBinder = ServiceBinder()

    /** Between onAttach and onDetach, while the browser's tab service is bound. */
    var attached = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        serviceBinder.bind(context)
        attached = true
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.haf_screen_ticket, container, false)
        val webView: WebView = view.findViewById(R.id.ticket_web_content)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Without multiple-window support the WebView does not call onCreateWindow, so pop-ups
        // would never reach the handler.
        webSettings.setSupportMultipleWindows(true)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message,
            ): Boolean {
                return ExternalWindowHandler.onCreateWindow(webView, serviceBinder, isUserGesture, resultMsg)
            }
        }
        // Page scripts see this object as WebViewTicketing. Its reload callback reloads the
        // current URL, which must be non-null at the time of the call.
        webView.addJavascriptInterface(
            TicketJavascriptInterface(
                lifecycleOwner = viewLifecycleOwner,
                context = requireActivity(),
                navigation = getNavController(),
                reloadActionExecutor = {
                    webView.loadUrl(webView.url!!)
                },
                actionExecutor = ActionExecutor.getInstance()
            ), "WebViewTicketing"
        )
        // Without a ticket ID, no content is loaded here.
        requireArguments().getString("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET_ID")?.let { entitlementId ->
            viewLifecycleOwner.lifecycleScope.launch {
                val entitlement = EntitlementRepository.get(requireContext()).fetchEntitlementDetails(entitlementId)
                val value = entitlement?.content?.value
                // Only HTML entitlements that have content are shown. A missing entitlement,
                // missing content or any other type leaves the page unloaded.
                if (entitlement != null && value != null &&
                    entitlement.metadata.entitlementObjectType == EntitlementType.HTML
                ) {
                    MainConfig.instance.run {
                        // The shop URL, after system parameters are substituted, serves as the
                        // base URL, so relative links in the HTML resolve against it.
                        webView.loadDataWithBaseURL(
                            UrlUtils.replaceSystemParams(context, getString("TICKETING_WEB_SHOP_URL", "")),
                            value, "text/html", "utf-8",
                            null
                        )
                    }
                }
            }
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // This pairs with the bind in onAttach, after which attached reads false.
        requireContext().unbindService(serviceBinder.serviceConnection)
        attached = false
    }

    companion object {
        const val FLAG = 0
    }
}
