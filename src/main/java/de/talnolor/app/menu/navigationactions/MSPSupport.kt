/*
 * Navigation action that shows the configured URL_SUPPORT address in a web view screen, titled
 * with the support title and given no tracking key.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import de.talnolor.utils.UrlUtils
import talnolor.WebViewScreen

object MSPSupport : StackNavigationAction("msp_support", R.string.haf_nav_title_msp_support, R.drawable.haf_menu_info) {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        // The view=SIDEDRAWER parameter is joined with an ampersand before system parameters are
        // replaced, so URL_SUPPORT is expected to already contain a query string.
        val url = MainConfig.instance.getString("URL_SUPPORT", "") + "&view=SIDEDRAWER"
        val faqSrc = UrlUtils.replaceSystemParams(activity, url)
        val b = Bundle()
        b.putString("de.talnolor.framework.WebViewScreen.URL", faqSrc)
        b.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.resources.getString(R.string.haf_nav_title_msp_support))
        val webViewScreen = WebViewScreen()
        webViewScreen.setArguments(b)
        return webViewScreen
    }
}
