/*
 * Wraps another history repository and shows only the items an optional Filter accepts, sorted by
 * an optional comparator. Single-item reads, list reads and live data are all filtered this way.
 * Writes, reloads and deleted-item handling are passed to the wrapped repository unchanged.
 * deleteAll is the exception: it removes only the accepted items. The secondary constructor uses
 * HistoryItemComparator as the default sort order.
 */
package de.talnolor.data.history

import androidx.annotation.Nullable
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.data.Location
import de.talnolor.utils.Revitalizer

open class FilteredHistoryRepository<T>(
    private val wrappedData: HistoryRepository<T>,
    @Nullable private val filter: Filter<T>?,
    @Nullable private val comparator: Comparator<HistoryItem<T>>?
) : HistoryRepository<T> {

    interface Filter<T> {
        fun isAccepted(item: HistoryItem<T>): Boolean
    }

    constructor(repository: HistoryRepository<T>, filter: Filter<T>?) : this(repository, filter, HistoryItemComparator())

    /**
     * A null list gives an empty result, a null filter accepts every item, and a null comparator
     * keeps the wrapped repository's order.
     */
    fun filterAndSort(items: List<HistoryItem<T>>?): List<HistoryItem<T>> {
        val filtered = items?.filter { item ->
            filter == null || filter.isAccepted(item)
        } ?: emptyList()

        return comparator?.let { filtered.sortedWith(it) } ?: filtered
    }

    override fun getItem(data: T): HistoryItem<T>? {
        val item = wrappedData.getItem(data)
        // Without a filter the wrapped result is returned as is, including null.
        return if (filter == null || (item != null && filter.isAccepted(item))) item else null
    }

    override fun getItems() = filterAndSort(wrappedData.getItems())

    /**
     * This mapping is created once, so every call to getLiveItems returns the same LiveData
     * instance.
     */
    private val liveItems = wrappedData.liveItems.map { filterAndSort(it) }

    override fun getLiveItems() = liveItems

    override fun createLiveItem(data: T): LiveData<HistoryItem<T>?> {
        // Items the filter rejects are emitted as null, so observers see them as absent.
        return wrappedData.createLiveItem(data).map { item ->
            if (filter != null && (item == null || !filter.isAccepted(item))) null else item
        }
    }

    /**
     * Data is stored in the wrapped repository even if this filter would then hide it.
     */
    override fun put(data: T) = wrappedData.put(data)

    override fun markAsFavorite(data: T, favorite: Boolean) = wrappedData.markAsFavorite(data, favorite)

    override fun addItems(items: List<T>) = wrappedData.addItems(items)

    override fun reload() = wrappedData.reload()

    override fun delete(data: T) = wrappedData.delete(data)

    override fun deleteAll() {
        // Iterate over a copy of the currently accepted items
        val items = ArrayList(getItems())
        for (item in items) {
            wrappedData.delete(item.data)
        }
    }

    override fun restoreDeletedItem() = wrappedData.restoreDeletedItem()

    override fun getDeletedItem() = wrappedData.deletedItem

    override fun finallyRemoveDeletedItem() = wrappedData.finallyRemoveDeletedItem()

    override fun extractLocations(revitalizer: Revitalizer<T>): Map<String, Location> = wrappedData.extractLocations(revitalizer)

    override fun applyRevitalizedLocations(
        revitalizer: Revitalizer<T>,
        locationMap: Map<String, Location?>,
        forceUpdate: Boolean
    ) = wrappedData.applyRevitalizedLocations(revitalizer, locationMap, forceUpdate)
}
