/*
 * Builds a WebViewScreen from a navigation bundle by copying the URL under urlKey and the header
 * map under headersKey into the screen's own argument keys.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import talnolor.BaseScreenFragment
import talnolor.ScreenStateProvider
import talnolor.WebViewScreen

/** Opens the URL and headers given in the bundle in a [WebViewScreen]. */
@Keep
class WebviewScreenProvider : ScreenStateProvider<BaseScreenFragment> {

    override val key: String = "de.talnolor.app.WEBVIEW"

    val urlKey: String = "de.talnolor.app.URL"

    val headersKey: String = "de.talnolor.app.HEADERS"

    override suspend fun getValue(context: Context, bundle: Bundle?): BaseScreenFragment {
        // A null bundle or a missing URL gives an empty URL.
        val url = bundle?.getString(urlKey) ?: ""
        return WebViewScreen().apply {
            arguments = Bundle().apply {
                putString("de.talnolor.framework.WebViewScreen.URL", url)
                // A missing header entry, or one that is not a HashMap, is stored as null.
                putSerializable("de.talnolor.framework.WebViewScreen.HEADERS", bundle?.getSerializable(headersKey) as? HashMap<*, *>)
            }
        }
    }

}
