/*
 * News entry that implements NavigationAction directly and opens the URL_TURIN_NEWS setting
 * through AppUtils.viewUrl instead of a screen of its own.
 */
package de.talnolor.app.menu.navigationactions

import android.app.Activity
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationAction
import de.talnolor.utils.AppUtils
import de.talnolor.app.MainConfig
import de.talnolor.utils.UrlUtils

object TurinNews : NavigationAction {

    override val hasBadge: Boolean
        get() = false
    override val key: String?
        get() = null
    /**
     * The tag is "faq", not a news tag, so anything matching this entry by tag must use that
     * value.
     */
    override val tag = "faq"
    override val title = R.string.haf_turin_nav_title_news
    override val icon = R.drawable.haf_menu_rss

    override fun execute(activity: Activity) {
        // A missing setting gives an empty string, which still goes through replaceSystemParams.
        val url = MainConfig.instance
                .getString("URL_TURIN_NEWS", "")
                .let { UrlUtils.replaceSystemParams(activity, it) }

        AppUtils.viewUrl(activity, url)
    }
}
