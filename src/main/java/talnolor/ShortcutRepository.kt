/*
 * Adds shortcuts of type TAKE_ME_THERE for a smart location or a location candidate, each through
 * a task built with the context and the app database's dao. A candidate that is not complete is
 * ignored, and no shortcut is added for it.
 */
package talnolor

import android.content.Context
import de.talnolor.data.AppDatabase
import de.talnolor.data.history.SmartLocation
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.shortcuts.ShortcutType

class ShortcutRepository(@JvmField val context: Context) {
    @JvmField
    val db = AppDatabase.getInstance(context).dao

    suspend fun addSmartLocationShortcut(location: SmartLocation) {
        AddShortcutTask(context, db, ShortcutType.TAKE_ME_THERE, SmartLocationShortcutFactory(location)).run()
    }

    suspend fun addCandidateShortcut(candidate: SmartLocationCandidate) {
        if(candidate.isComplete) {
            AddCandidateShortcutTask(context, db, ShortcutType.TAKE_ME_THERE, null, CandidateShortcutFactory(candidate)).run()
        }
    }
}
