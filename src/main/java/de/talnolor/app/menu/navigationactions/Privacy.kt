/*
 * Privacy menu entry that opens a new WebViewScreen on the privacy link from string resources,
 * after UrlUtils.replaceSystemParams has filled in its system parameters.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.utils.UrlUtils
import talnolor.WebViewScreen

/**
 * Privacy shows the privacy information in a web view.
 *
 */
object Privacy : StackNavigationAction(
    "privacy",
    R.string.haf_nav_title_privacy,
    R.drawable.haf_menu_privacy,
    "privacy"
), MoreScreenAction {

    override fun createScreen(activity: FragmentActivity): WebViewScreen {
        val privacyInformationUrl = UrlUtils.replaceSystemParams(activity,
            activity.resources.getString(R.string.haf_privacy_link_url)
        )
        return WebViewScreen().apply {
            arguments = Bundle().apply {
                // The URL and the title both come from the activity's resources, so they follow
                // its current configuration.
                putString("de.talnolor.framework.WebViewScreen.URL", privacyInformationUrl)
                putString(
                    "de.talnolor.framework.WebViewScreen.TITLE",
                    activity.resources.getString(R.string.haf_nav_title_privacy)
                )
                // Unlike OnTime's web view, this one enables dark mode and sets no refresh button
                // flag.
                putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true)
            }
        }
    }
}
