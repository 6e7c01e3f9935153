/*
 * Opens a WebShopScreen at the URL taken from the bundle.
 */
package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.proguard.Keep
import talnolor.BaseScreenFragment
import talnolor.ScreenStateProvider
import talnolor.WebShopScreen

/** Opens the URL given in the bundle in a [WebShopScreen]. */
@Keep
class WebviewTicketingScreenProvider : ScreenStateProvider<BaseScreenFragment> {

    override val key: String = "de.talnolor.ticketing.web.URL"

    /**
     * Callers put the URL under the provider key itself.
     */
    val urlKey: String = key

    override suspend fun getValue(context: Context, bundle: Bundle?): BaseScreenFragment {
        val url = bundle?.getString(urlKey)
        // Without a bundle or URL, the screen opens with an empty URL.
        return WebShopScreen.newInstance(url ?: "", "", "", "", null, null, false)
    }

}
