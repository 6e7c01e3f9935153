package de.talnolor.utils

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

object TalnolorTextUtils {
    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: CharSequence?): CharSequence = text ?: ""

    /** Parses the HTML markup of texts from the server or resources; null stays null. */
    @JvmStatic
    fun fromHtml(text: String?): Spanned? = text?.let { fromHtmlNotNull(it) }

    @JvmStatic
    fun fromHtmlNotNull(text: String?): Spanned = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Null for resource id 0 or an id the app does not have. */
    @JvmStatic
    fun getStringOrNull(context: Context, @StringRes resId: Int): String? {
        if (resId == 0) return null
        return try {
            context.getString(resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

    /** Looks up a string resource by its name, as the settings and server data name them. */
    @JvmStatic
    fun getResourceStringByName(context: Context, name: String?, defaultValue: String?): String? =
        getResourceTextByName(context, name, defaultValue)?.toString()

    @JvmStatic
    fun getResourceStringByName(context: Context, name: String?, @StringRes defaultRes: Int): String =
        getResourceStringByName(context, name, null) ?: context.getString(defaultRes)

    @JvmStatic
    fun getResourceTextByName(context: Context, name: String?, defaultValue: CharSequence?): CharSequence? {
        if (name.isNullOrEmpty()) return defaultValue
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.getText(id) else defaultValue
    }
}
