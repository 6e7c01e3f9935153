/*
 * Defines a titled text preference item whose reader and writer are lambdas; create binds both to
 * one MainConfig preference key.
 */
package talnolor

import de.talnolor.app.MainConfig

internal class PreferenceTextItem (
    val title: String?,
    val getText: ()->CharSequence,
    val onChange: (CharSequence)->Unit
) : NodeTree.ObserverRegistry(4) {
    companion object Factory {

        public fun create(
            title: String,
            prefKey: String
        ): PreferenceTextItem {
            // An unset preference reads as empty text.
            return PreferenceTextItem(title, {MainConfig.instance.getPref(prefKey) ?: ""}, {MainConfig.instance.setPref(prefKey, it.toString()) })
        }
    }
}
