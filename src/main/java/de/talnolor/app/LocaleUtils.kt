/*
 * Chooses the app's locale by matching the system's preferred languages against the LANGS list
 * from MainConfig. It sets that locale as the JVM default and returns a context whose
 * configuration uses it. initSystemLanguages must run before setupLocale, because
 * systemLanguagesWithRegion is lateinit and reading it earlier throws.
 */
package de.talnolor.app

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleUtils {
    lateinit var systemLanguagesWithRegion: LocaleListCompat

    @JvmStatic
    fun initSystemLanguages(configuration: Configuration) {
        systemLanguagesWithRegion =
            ConfigurationCompat.getLocales(
                configuration
            )
    }

    @JvmStatic
    fun setupLocale(context: Context): Context {
        val langs = MainConfig.instance.getStringArray("LANGS", "")
        val sysLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        // Chinese is handled separately. When the device's primary language is zh and zh is
        // offered, the first zh system locale is used with the Hans script forced.
        val resolved: Locale? = if ("zh" == sysLocale?.language && langs.contains("zh")) {
            //Handle chinese locales manually
            //Get hans locale, use chinese locale with hans script
            systemLanguagesWithRegion.getFirstMatch(arrayOf("zh"))?.let {
                Locale.Builder().setLocale(it).setScript("Hans").build()
            }
        } else if (langs.contains("en")) {
            systemLanguagesWithRegion.getFirstMatch(langs)
        } else {
            // When en is not among LANGS, an English match is not kept; the match is retried
            // against all locales the runtime offers.
            systemLanguagesWithRegion.getFirstMatch(langs).let {
                if (it?.language == "en") {
                    LocaleListCompat.create(*Locale.getAvailableLocales()).getFirstMatch(langs)
                } else {
                    it
                }
            }
        }

        resolved?.let { locale ->
            Locale.setDefault(locale)
            val config = context.resources.configuration
            // If the context already has this locale first, the context is returned unchanged and
            // no new one is created.
            if (config.locales[0] == locale) {
                return context
            }

            // The copy is edited so that the context's own configuration object stays untouched.
            val configurationContext = Configuration(config)
            configurationContext.setLocale(locale)

            return context.createConfigurationContext(configurationContext)
        }
        return context
    }
}
