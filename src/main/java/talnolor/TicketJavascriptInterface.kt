package talnolor

import android.app.Activity
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * What a ticket page may ask of the app ("WebViewTicketing" in its scripts): to load itself again,
 * and to open a screen that a module offers under a key (TokenStore), e.g. the shop's help or
 * profile page, with the given extras.
 */
class TicketJavascriptInterface(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Activity,
    private val navigation: ViewNavigation,
    private val reloadActionExecutor: () -> Unit,
    private val actionExecutor: ActionExecutor,
) {
    @JavascriptInterface
    fun reload() = actionExecutor.execute { reloadActionExecutor() }

    /** @param extras a JSON object of string extras for the screen, or null */
    @JavascriptInterface
    fun openScreen(key: String, extras: String?) = actionExecutor.execute {
        @Suppress("UNCHECKED_CAST")
        val provider = TokenStore.getProvider<ScreenStateProvider<BaseScreenFragment>>(context, key, null) ?: return@execute
        val bundle = Bundle()
        extras?.let { JSONObject(it) }?.let { json -> json.keys().forEach { bundle.putString(it, json.optString(it)) } }
        lifecycleOwner.lifecycleScope.launch { navigation.show(provider.getValue(context, bundle), 7) }
    }
}
