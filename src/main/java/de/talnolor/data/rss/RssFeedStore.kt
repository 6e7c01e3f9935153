package de.talnolor.data.rss

import androidx.room.InvalidationTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Stored feeds as flows: a flow reads the feed again whenever its tables change.
 */
class RssFeedStore(private val database: RssDatabase) {

    /** Emits the stored feed of the channel (null while there is none) and again after each change. */
    fun getFeedFlow(channelId: String): Flow<RssFeed?> = callbackFlow {
        val observer = object : InvalidationTracker.Observer(arrayOf("RssChannel", "RssItem")) {
            override fun onInvalidated(tables: Set<String>) {
                trySend(Unit)
            }
        }
        database.invalidationTracker.addObserver(observer)
        send(Unit)
        awaitClose { database.invalidationTracker.removeObserver(observer) }
    }.conflate().map { database.rssDao().loadFeed(channelId) }.flowOn(Dispatchers.IO)
}
