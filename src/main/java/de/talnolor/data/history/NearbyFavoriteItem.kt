package de.talnolor.data.history

import talnolor.ConnectionInfo
import talnolor.trimmed

/**
 * Delegates everything to the wrapped item, but the key is trimmed so keys differing only by
 * surrounding whitespace match.
 */
class NearbyFavoriteItem(private val item: HistoryItem<ConnectionInfo>) : HistoryItem<ConnectionInfo> by item {
    override val data: ConnectionInfo
        get() = item.data
    override val key: String
        get() = item.key.trimmed().toString()
}
