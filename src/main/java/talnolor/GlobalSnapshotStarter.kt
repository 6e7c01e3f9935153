package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

/**
 * Coroutine body that consumes [channel] and, for each signal, applies the pending
 * changes of the global snapshot if it holds any.
 */
fun globalSnapshotStarter(channel: Channel<Unit>): suspend CoroutineScope.() -> Unit = {
    channel.consumeEach {
        // Only the check runs under the lock; applyChanges is called after the lock is released.
        val dirty = synchronized(AppContext.lock) {
            val changes = AppContext.globalSnapshot.get().modified
            changes != null && changes.isNotEmpty()
        }
        if (dirty) {
            AppContext.applyChanges()
        }
    }
}
