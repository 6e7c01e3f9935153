/*
 * Menu entry tagged "ontime" that shows the URL configured as INFO_URL. When ENABLE_LINE_PUSH is
 * set, OnTimeScreenFactory builds the screen; otherwise a WebViewScreen with a refresh button
 * loads the same URL.
 */
package de.talnolor.app.menu.navigationactions

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import talnolor.BaseScreenFragment
import talnolor.OnTimeScreenFactory
import de.talnolor.utils.UrlUtils
import talnolor.WebViewScreen

/**
 * OnTime shows the configured info url, either with line push support
 * or in a web view.
 *
 */
object OnTime : StackNavigationAction(
    "ontime",
    R.string.haf_nav_title_ontime,
    R.drawable.haf_menu_ontime,
    "ontime"
) {

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        // Falls back to an empty string when INFO_URL is not configured.
        val s = MainConfig.instance.getString("INFO_URL", "")
        return if (MainConfig.instance.getBoolean("ENABLE_LINE_PUSH", false)) {
            // System parameters are replaced in the URL before use, and the !! throws if the
            // factory returns null.
            OnTimeScreenFactory.newInstance(
                UrlUtils.replaceSystemParams(activity, s), activity
                    .getString(R.string.haf_nav_title_ontime), null
            )!!
        } else {
            WebViewScreen().apply {
                arguments = Bundle().apply {
                    putString(
                        "de.talnolor.framework.WebViewScreen.URL",
                        UrlUtils.replaceSystemParams(activity, s)
                    )
                    // The web view gets the traffic situation title, not the ontime menu title
                    // used in the line push branch.
                    putString(
                        "de.talnolor.framework.WebViewScreen.TITLE",
                        activity.getString(R.string.haf_traffic_situation)
                    )
                    putBoolean(
                        "de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON",
                        true
                    )
                }
            }
        }
    }
}
