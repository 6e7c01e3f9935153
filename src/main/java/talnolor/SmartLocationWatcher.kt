package talnolor

import androidx.core.content.pm.ShortcutManagerCompat
import de.talnolor.data.AppDatabase
import de.talnolor.data.history.SmartLocation
import de.talnolor.shortcuts.ShortcutType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Takes back the launcher shortcut of a take-me-there destination that left the quick-access
 * locations (see SmartLocationSync); [owner] offers the shortcuts of the added ones.
 */
class SmartLocationWatcher(val owner: QuickAccessShortcutObserver) {
    /** The destinations of the last list SmartLocationSync saw. */
    var knownLocations: Set<SmartLocation> = emptySet()

    suspend fun onLocationRemoved(location: SmartLocation) = withContext(Dispatchers.IO) {
        val dao = AppDatabase.getInstance(owner.context).dao
        val stored = dao.find(ShortcutType.TAKE_ME_THERE, location.location.historyKey) ?: return@withContext
        ShortcutManagerCompat.removeDynamicShortcuts(owner.context, listOf(stored.systemId))
        dao.delete(stored)
    }
}
