/*
 * Loads an RSS item's image bytes through the repository and stores them under the item's id. The
 * repository's feedLocker mutex is held for both the load and the store.
 */
package talnolor

import android.content.Context
import de.talnolor.data.rss.RssItem
import de.talnolor.data.rss.RssRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class RssItemImageFetchCoroutine(
    private val rssRepository: RssRepository,
    private val item: RssItem,
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        rssRepository.feedLocker.withLock {
            rssRepository.store.put(item.id, rssRepository.loadIconBytes(item.image, context))
        }
    }
}
