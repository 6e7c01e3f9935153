/*
 * Base navigation action that opens a web address from either a string resource or a configuration
 * key. The address opens in the in-app browser or through AppUtils.viewUrl, depending on
 * openInApp. Each public constructor fills in only one source, leaving urlRes at 0 or urlKey null,
 * and derives a webview_ tag from that source before calling the internal primary constructor.
 * Screen creation is delegated to MoreScreenAction's default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.app.menu.navigationactions

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import de.talnolor.utils.AppUtils
import talnolor.BaseScreenFragment
import talnolor.InAppBrowser
import talnolor.WebPageUrls

abstract class BrowserCall internal constructor(tag: String, val urlRes: Int, val urlKey: String?, title: Int, icon: Int, key: String?, private val openInApp: Boolean) :
    DefaultNavigationAction(tag, title, icon, key), MoreScreenAction {
    constructor(
        urlKey: String?, title: Int, icon: Int = 0, key: String? = null, openInApp: Boolean = true, tag: String = WebPageUrls.createTag("webview_", urlKey)
    ) : this(tag, 0, urlKey, title, icon, key, openInApp)

    constructor(
        urlRes: Int, title: Int, icon: Int = 0, key: String? = null, openInApp: Boolean = true, tag: String = WebPageUrls.createTag("webview_", urlRes)
    ) : this(tag, urlRes, null, title, icon, key, openInApp) {
    }

    override fun createScreen(activity: FragmentActivity): BaseScreenFragment? {
        return super<MoreScreenAction>.createScreen(activity)
    }

    override fun execute(activity: Activity) {
        // makeUrl gets both sources; whichever one the chosen constructor left unused arrives as 0
        // or null.
        val url = makeUrl(activity, urlKey, urlRes)
        if (openInApp) {
            InAppBrowser().open(activity, url)
        } else {
            AppUtils.viewUrl(activity, url)
        }
    }
}
