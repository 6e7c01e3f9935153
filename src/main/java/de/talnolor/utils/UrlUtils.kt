package de.talnolor.utils

import android.content.Context

object UrlUtils {
    /** Fills the placeholders for values of the device, e.g. <LANGUAGE> (or <LANG2>) with the UI language. */
    @JvmStatic
    fun replaceSystemParams(context: Context, url: String): String {
        val language = context.resources.configuration.locales[0]?.language ?: "en"
        return url.replace("<LANGUAGE>", language).replace("<LANG2>", language)
    }
}
