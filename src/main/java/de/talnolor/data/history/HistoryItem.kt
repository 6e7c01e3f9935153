package de.talnolor.data.history

/**
 * An entry of a history store: the stored data under its key, with the time of its last use.
 */
interface HistoryItem<T> {
    val key: String
    val data: T
    val mruTimestamp: Long
    val isFavorite: Boolean
}
