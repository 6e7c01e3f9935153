/*
 * Wraps another history entry unchanged, except that its key is trimmed of surrounding whitespace.
 */
package de.talnolor.data.history

import talnolor.ConnectionRequest

class NearbyFavoriteItem(private val item: HistoryItem<ConnectionRequest>) : HistoryItem<ConnectionRequest> by item {
    override val data: ConnectionRequest
        get() = item.data
    override val key: String
        get() = item.key.trim()
}
