package talnolor

import android.content.Context
import org.json.JSONObject

/** Texts that the servers send in several languages, as {"de": "...", "en": "..."}. */
object LocalizedText {
    /** The text in the app's language, else the first one given; null for an empty object. */
    fun localize(context: Context, texts: JSONObject): String? {
        val language = context.resources.configuration.locales[0].language
        if (texts.has(language)) return texts.optString(language)
        val keys = texts.keys()
        return if (keys.hasNext()) texts.optString(keys.next()) else null
    }
}
