/*
 * Navigation action that opens the configured URL_FAQ address in a web view screen after system
 * parameters in it are replaced. The screen gets the FAQ title and a faq tracking key.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import de.talnolor.utils.UrlUtils
import talnolor.WebViewScreen

object Faq : StackNavigationAction("faq", R.string.haf_nav_title_faq, R.drawable.haf_menu_info, "faq") {
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        val faqSrc =
            UrlUtils.replaceSystemParams(activity, MainConfig.instance.getString("URL_FAQ", ""))
        val b = Bundle()
        // The bundle keys are plain strings, so a misspelt key is not caught when compiling.
        b.putString("de.talnolor.framework.WebViewScreen.URL", faqSrc)
         b.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.resources.getString(R.string.haf_nav_title_faq))
        b.putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", "faq")
        val webViewScreen = WebViewScreen()
        webViewScreen.setArguments(b)
        return webViewScreen
    }
}
