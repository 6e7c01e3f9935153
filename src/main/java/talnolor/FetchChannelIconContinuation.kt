/*
 * Loads the channel's icon bytes and saves them under the channel id, holding the repository's
 * feed lock around both steps.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssChannel
import de.talnolor.data.rss.RssRepository
import kotlinx.coroutines.sync.withLock

suspend fun fetchChannelIcon(context: Context, channel: RssChannel, repository: RssRepository) {
    repository.feedLocker.withLock {
        val bytes = repository.loadIconBytes(channel.icon, context)
        repository.store.save(channel.id, bytes)
    }
}
