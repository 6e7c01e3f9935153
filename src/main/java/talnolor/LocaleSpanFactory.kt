/*
 * Converts a compose locale list to an Android LocaleList, wrapped in a LocaleSpan or set on a
 * text paint; every entry must be an AndroidLocale.
 */
package talnolor

import android.os.LocaleList
import android.text.style.LocaleSpan

object LocaleSpanFactory {
    fun toLocaleSpan(localeList: LocaleListCompose): Any {
        return LocaleSpan(
            LocaleList(*localeList.map { (it.locale as AndroidLocale).javaLocale }.toTypedArray())
        )
    }

    fun applyLocales(textPaint: ComposeTextPaint, localeList: LocaleListCompose) {
        textPaint.textLocales = LocaleList(*localeList.map { (it.locale as AndroidLocale).javaLocale }.toTypedArray())
    }
}
