package de.talnolor.ticketing.web

import android.content.Context
import android.os.Bundle
import de.talnolor.android.R
import de.talnolor.proguard.Keep
import de.talnolor.app.MainConfig
import de.talnolor.utils.UrlUtils
import talnolor.BaseScreenFragment
import talnolor.ScreenStateProvider
import talnolor.WebViewScreen

/** Provides the support web page configured by "URL_SUPPORT". */
@Keep
class TicketWebHelpScreenProvider : ScreenStateProvider<BaseScreenFragment> {

    override suspend fun getValue(context: Context, bundle: Bundle?): BaseScreenFragment = WebViewScreen().apply {
        // A missing "URL_SUPPORT" setting yields an empty string, which is still passed through
        // UrlUtils.
        val url = UrlUtils.replaceSystemParams(context, MainConfig.instance.getString("URL_SUPPORT", ""))
        arguments = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL", url)
            // The title comes from resources for the given context, so it follows that context's
            // locale.
            putString("de.talnolor.framework.WebViewScreen.TITLE", context.getString(R.string.haf_xbook_support))
        }
    }

    override val key: String = "de.talnolor.ticketing.web.HELP"

}
