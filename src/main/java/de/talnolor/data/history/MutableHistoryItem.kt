/*
 * Base history entry whose key and data are fixed, while the recency timestamp (initially 0) and
 * favorite flag (initially false) change through chaining setters.
 */
package de.talnolor.data.history

/**
 * Mutable {@link HistoryItem}
 */
open class MutableHistoryItem<T>(override val key: String, override val data: T) : HistoryItem<T> {
    private var currentMruTimestamp: Long = 0
    private var favorite = false

    override val mruTimestamp: Long
        get() = currentMruTimestamp
    override val isFavorite: Boolean
        get() = favorite

    fun setMruTimestamp(mruTimestamp: Long): MutableHistoryItem<T> {
        currentMruTimestamp = mruTimestamp
        return this
    }

    fun setFavorite(favorite: Boolean): MutableHistoryItem<T> {
        this.favorite = favorite
        return this
    }
}
