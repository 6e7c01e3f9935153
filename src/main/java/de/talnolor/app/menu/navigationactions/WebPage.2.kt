package de.talnolor.app.menu.navigationactions

import android.content.Context
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.UrlUtils
import de.talnolor.app.MainConfig

/**
 * The config key, when given and defined, takes precedence over the string resource; the resource
 * is only the fallback.
 */
private fun makeUrl(context: Context, key: String?, resId: Int): String {
    val placeholderUrl = key?.let { MainConfig.instance.getString(it) }
        ?: TalnolorTextUtils.getStringOrNull(context, resId)

    // Fails fast with the key and resource id in the message when neither source defines a URL.
    requireNotNull(placeholderUrl) { "URL not defined: key '$key', resId $resId" }

    return UrlUtils.replaceSystemParams(context, placeholderUrl)
}
