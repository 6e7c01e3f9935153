/*
 * Builds the web screen for the app's info page by filling its arguments bundle before it is
 * returned: the URL comes from the INFO_URL setting, or empty when unset, and the title from the
 * imprint string resource.
 */
package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.WebViewScreen

/** The app's info (imprint) page. */
object AppInfoUtils {
    /** A web screen with the page of INFO_URL. */
    @JvmStatic
    fun createWebview(context: Context): WebViewScreen = WebViewScreen().apply {
        arguments = Bundle().apply {
            putString("de.talnolor.framework.WebViewScreen.URL", MainConfig.instance.getString("INFO_URL", ""))
            putString("de.talnolor.framework.WebViewScreen.TITLE", context.getString(R.string.haf_nav_title_imprint))
            putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
        }
    }
}
