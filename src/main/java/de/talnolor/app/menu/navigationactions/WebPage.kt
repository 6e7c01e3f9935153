@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.app.menu.navigationactions

import android.content.Context
import android.os.Bundle
import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import de.talnolor.app.MainConfig
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UrlUtils
import talnolor.BaseScreenFragment
import talnolor.WebPageUrls
import talnolor.WebViewScreen

/**
 * Web Pages can be shown by [WebPage] objects.
 *
 */
abstract class WebPage : StackNavigationAction, MoreScreenAction {

    /**
     * The key of the url. This is null if [urlRes] is used instead.
     *
     */
    val urlKey: String?

    /**
     * The resource of the url. This is 0 if [urlKey] is used instead.
     *
     */
    val urlRes: Int

    /**
     * Creates a new [WebPage] based on the given url key and
     * title reference.
     *
     * @param uniqueTag Unique tag of the page
     * @param urlRes Resource identifier of the url
     * @param urlKey Identifier of the url
     * @param titleRes Title resource
     * @param iconRes Icon resource
     * @param key Resource key
     */
    constructor(
        uniqueTag: String,
        @ArrayRes urlRes: Int,
        urlKey: String?,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int,
        key: String?
    ) : super(uniqueTag, titleRes, iconRes, key) {
        // Exactly one URL source is meant to be set: urlRes is 0 when urlKey is used, and urlKey
        // is null when urlRes is used.
        this.urlRes = urlRes
        this.urlKey = urlKey
    }

    /**
     * Creates a new [WebPage] based on the given url resource and
     * title reference.
     *
     * @param urlRes Resource identifier of the url
     * @param titleRes Title resource
     * @param iconRes Icon resource
     * @param key Resource key
     * @param tag MenuAction key, by default, it's "webview_" followed by the resource.
     */
    constructor(
        @ArrayRes urlRes: Int,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int = 0,
        key: String? = null,
        tag: String = WebPageUrls.createTag("webview_", urlRes)
    ) : this(tag, urlRes, null, titleRes, iconRes, key)

    /**
     * Creates a new [WebPage] based on the given url key and
     * title reference.
     *
     * @param urlKey Identifier of the url
     * @param titleRes Title resource
     * @param iconRes Icon resource
     * @param key The resource key
     * @param tag MenuAction key, by default, it's "webview_" suffixed with urlKey
     */
    constructor(
        urlKey: String,
        @StringRes titleRes: Int,
        @DrawableRes iconRes: Int = 0,
        key: String? = null,
        tag: String = WebPageUrls.createTag("webview_", urlKey)
    ) : this(tag, 0, urlKey, titleRes, iconRes, key)

    /**
     * The URL comes from urlKey or urlRes, whichever the chosen constructor set.
     */
    override fun createScreen(activity: FragmentActivity): BaseScreenFragment {
        val url = makeUrl(activity, urlKey, urlRes);

        return WebViewScreen().apply {
            arguments = Bundle().apply {
                putString("de.talnolor.framework.WebViewScreen.URL", url)
                putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true)
                putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true)
                // This flag is set only for web pages, not for the privacy or OnTime views.
                putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
                // The menu title is reused as the screen title.
                putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getString(this@WebPage.title))
            }
        }
    }
}

/**
 * The config key, when given and defined, takes precedence over the string resource; the resource
 * is only the fallback.
 */
internal fun makeUrl(context: Context, key: String?, resId: Int): String {
    val placeholderUrl = key?.let { MainConfig.instance.getString(it) }
        ?: TalnolorTextUtils.getStringOrNull(context, resId)

    // Fails fast with the key and resource id in the message when neither source defines a URL.
    requireNotNull(placeholderUrl) { "URL not defined: key '$key', resId $resId" }

    return UrlUtils.replaceSystemParams(context, placeholderUrl)
}
