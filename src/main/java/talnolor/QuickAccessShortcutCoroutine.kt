/*
 * Suspending extension that adds a shortcut for the location via ShortcutRepository; a null
 * location throws.
 */
package talnolor

import de.talnolor.data.history.SmartLocation

suspend fun QuickAccessShortcutObserver.quickAccessShortcutCoroutine(location: SmartLocation?) {
    val shortcutRepository = ShortcutRepository(context)
    shortcutRepository.addSmartLocationShortcut(location!!)
}
