package talnolor

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Offers the launcher the shortcut that [factory] builds and keeps it in the database. A shortcut
 * of the same type and key is replaced under its id, keeping its priority and last usage.
 */
open class AddShortcutTask(
    private val context: Context,
    private val dao: ShortcutCandidateDao,
    private val type: ShortcutType,
    private val factory: SmartLocationShortcutFactory,
    private val systemId: String? = null,
) {
    suspend fun run() = withContext(Dispatchers.IO) {
        val stored = dao.find(type, factory.key)
        val candidate = ShortcutCandidate(
            systemId ?: stored?.systemId ?: UUID.randomUUID().toString(), type, factory.key,
            factory.createRequest(context).serialize2(0), true, stored?.priority ?: 0, stored?.lastUsage
        )
        ShortcutManagerCompat.pushDynamicShortcut(context, factory.create(context, candidate))
        dao.insert(candidate)
    }
}

/** [AddShortcutTask] for a destination still being edited; [systemId] null keeps the stored id or takes a new one. */
class AddCandidateShortcutTask(
    context: Context,
    dao: ShortcutCandidateDao,
    type: ShortcutType,
    systemId: String?,
    factory: CandidateShortcutFactory,
) : AddShortcutTask(context, dao, type, factory, systemId)
