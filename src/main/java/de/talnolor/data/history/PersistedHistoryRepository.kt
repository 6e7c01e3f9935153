/*
 * Keeps history entries in a key-to-item map mirrored into a HistoryStore and publishes a snapshot
 * list of them through LiveData. Each change edits the map, calls refreshItems to post the new
 * list, and then writes or deletes the affected keys in the store. reload rebuilds the map from
 * the store, and pruneStaleKeys then moves or drops inconsistent entries. trimHistory enforces
 * removal rules and the size limit. A deleted item waits in its own LiveData until it is restored
 * or discarded.
 */
package de.talnolor.data.history

import androidx.lifecycle.MutableLiveData
import android.util.Log
import androidx.lifecycle.LiveData
import de.talnolor.app.MainConfig
import de.talnolor.data.Location
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.Revitalizer
import talnolor.CollectionUtils
import talnolor.LiveDataTransforms
import java.util.Collections

abstract class PersistedHistoryRepository<T>(internal val store: HistoryStore<T>) : HistoryRepository<T> {
    /**
     * -1 means trimHistory applies no size limit.
     */
    private val maxItems = MainConfig.instance.getInt("MAX_HISTORY", -1)
    /**
     * A null value marks an entry to drop on the next pruneStaleKeys; refreshItems skips these
     * entries.
     */
    private val itemsByKey: MutableMap<String, HistoryItem<T>?> = LinkedHashMap()
    private val itemsLiveData: MutableLiveData<List<HistoryItem<T>>?> = ObserverTrackingLiveData()
    private val deletedItemLiveData = MutableLiveData<HistoryItem<T>>()
    private var items: List<HistoryItem<T>> = emptyList()

    init {
        // Runs from the constructor, so subclass overrides such as getKey and createItem are
        // called before the subclass's own properties are initialised.
        reload()
    }

    abstract fun getKey(data: T): String

    fun pruneStaleKeys() {
        // Iterates over a copy because entries are removed and added in the loop. An entry whose
        // key no longer equals getKey of its data moves to the new key, keeping favorite and
        // timestamp; any entry already under that key is overwritten.
        for (key in HashSet(itemsByKey.keys)) {
            val item = itemsByKey[key]
            if (item == null) {
                itemsByKey.remove(key)
                store.deleteItem(key)
            } else if (key != getKey(item.data)) {
                val alternativeItem = createItem(item.data, item)
                itemsByKey[alternativeItem.key] = alternativeItem
                store.storeItem(alternativeItem)
                itemsByKey.remove(key)
                store.deleteItem(key)
            }
        }
    }

    @Synchronized
    override fun addItems(items: List<T>) {
        var notify: Long = 0
        // Walks backwards so the first element gets the highest counter; e.g. new items a, b, c
        // get timestamps 2, 1, 0, far below the millisecond times that put uses. Keys already
        // present are left untouched.
        for (i in items.indices.reversed()) {
            val data: T = items[i]
            if (!isAccepted(data)) {
                continue
            }
            val key = getKey(data)
            if (itemsByKey.containsKey(key)) {
                continue
            }
            val item = createItem(data, null)
            item.setMruTimestamp(notify++)
            itemsByKey[item.key] = item
            store.storeItem(item)
        }
        if (notify > 0) {
            refreshItems()
        }
    }

    @Synchronized
    override fun applyRevitalizedLocations(revitalizer: Revitalizer<T>, locations: Map<String, Location?>, strict: Boolean) {
        if (locations.isEmpty()) {
            return
        }
        val items = getItems()
        for (item in items) {
            val revitalizedData = revitalizer.applyRevitalizedLocations(item.data, locations, strict)
            if (revitalizedData == null || !isAccepted(revitalizedData)) {
                // Rejected or unaccepted results are nulled here and then removed from the map and
                // the store by pruneStaleKeys below.
                itemsByKey[item.key] = null
                if (revitalizedData != null) {
                    Log.e("History", "Revitalized item is not applicable for history: " + getKey(revitalizedData))
                }
            } else if (revitalizedData !== item.data) {
                val alternativeItem = createItem(revitalizedData, item)
                itemsByKey[item.key] = alternativeItem
                store.storeItem(alternativeItem)
            }
        }
        pruneStaleKeys()
        refreshItems()
    }

    fun trimHistory() {
        val keys = ArrayList(itemsByKey.keys)
        for (key in keys) {
            // The non-null assertion requires that null entries were pruned first, as reload does.
            if (shouldRemove(itemsByKey[key]!!)) {
                itemsByKey.remove(key)
                store.deleteItem(key)
            }
        }
        // Favorites are never deleted and don't count toward the limit, but they do count in this
        // size check; e.g. with limit 2 and order F(favorite), A, B, C, only C is deleted.
        if (itemsByKey.size > maxItems && maxItems != -1) {
            val comparator = HistoryItemComparator<T>()
            Collections.sort(keys) { first, second -> comparator.compare(itemsByKey[first], itemsByKey[second]) }
            // keep the first maxItems non-favorite items, delete all further ones
            var kept = 0
            for (key in keys) {
                val item = itemsByKey[key]
                if (item != null && !item.isFavorite) {
                    if (kept == maxItems) {
                        itemsByKey.remove(key)
                        store.deleteItem(key)
                    } else {
                        kept++
                    }
                }
            }
        }
    }

    open fun onActive() {}
    open fun onInactive() {}

    /**
     * Forwards LiveData's active and inactive callbacks to the repository. It also calls onActive
     * after each value set while observers are attached, and since postValue ends in setValue,
     * every refresh repeats onActive.
     */
    inner class ObserverTrackingLiveData<T> : MutableLiveData<T?>() {
        override fun setValue(value: T?) {
            super.setValue(value)
            if (hasActiveObservers()) {
                this@PersistedHistoryRepository.onActive()
            }
        }

        override fun onActive() {
            this@PersistedHistoryRepository.onActive()
        }

        override fun onInactive() {
            this@PersistedHistoryRepository.onInactive()
        }
    }

    open fun shouldRemove(item: HistoryItem<T>): Boolean {
        return false
    }

    open fun insertItem(item: HistoryItem<T>): Boolean {
        return replaceItem(null, item)
    }

    /**
     * Without a previous item, the new item starts as non-favorite with timestamp 0.
     */
    open fun createItem(data: T, previous: HistoryItem<T>?): MutableHistoryItem<T> {
        val alternativeItem = MutableHistoryItem(getKey(data), data)
        if (previous != null) {
            alternativeItem.setFavorite(previous.isFavorite)
                    .setMruTimestamp(previous.mruTimestamp)
        }
        return alternativeItem
    }

    /**
     * Returns false for unaccepted data. When the previous key differs, it is removed so the entry
     * moves. The map and the posted list are updated before the store writes.
     */
    fun replaceItem(previous: HistoryItem<T>?, item: HistoryItem<T>): Boolean {
        if (!isAccepted(item.data)) {
            return false
        }
        val newKey = item.key
        val oldKey = if (previous != null && previous.key != newKey) previous.key else null
        if (oldKey != null) {
            itemsByKey.remove(oldKey)
        }
        itemsByKey[newKey] = item
        refreshItems()
        if (oldKey != null) {
            store.deleteItem(oldKey)
        }
        store.storeItem(item)
        return true
    }

    open fun isAccepted(data: T): Boolean {
        return true
    }

    @Synchronized
    override fun getItem(data: T?): HistoryItem<T>? {
        return data?.let { itemsByKey[getKey(it)] }
    }

    override fun getLiveItems(): LiveData<List<HistoryItem<T>>?> {
        return itemsLiveData
    }

    override fun createLiveItem(data: T): LiveData<HistoryItem<T>?> {
        // The lookup is redone on every list emission, so the result follows later changes and
        // becomes null after deletion.
        return LiveDataTransforms.map(getLiveItems()) { getItem(data) }
    }

    @Synchronized
    override fun deleteAll() {
        store.clear()
        reload()
    }

    @Synchronized
    final override fun reload() {
        val keys = store.keys
        itemsByKey.clear()
        for (key in keys) {
            itemsByKey[key] = store.loadItem(key)
        }
        pruneStaleKeys()
        trimHistory()
        refreshItems()
    }

    @Synchronized
    override fun delete(data: T?) {
        if (data == null) {
            return
        }
        val key = getKey(data)
        // Posted before removal so that restoreDeletedItem can bring the item back; a missing key
        // posts null.
        deletedItemLiveData.postValue(itemsByKey[key])
        itemsByKey.remove(key)
        refreshItems()
        store.deleteItem(key)
    }

    @Synchronized
    override fun markAsFavorite(data: T?, favorite: Boolean): Boolean {
        if (data == null)
            return false

        val currentItem = getItem(data)
        if (currentItem == null && !favorite) {
            return false
        }
        val requiresUpdate = currentItem == null || favorite != currentItem.isFavorite
        if (!requiresUpdate && currentItem!!.data == data) {
            return false
        }
        val newItem = createItem(data, currentItem).setFavorite(favorite)
        newItem.setMruTimestamp(DateTimeUtils.currentTimeMillis)
        // Returns true only if the favorite state changed; e.g. re-marking a favorite with
        // different data replaces the data and bumps its timestamp but returns false.
        return insertItem(newItem) && requiresUpdate
    }

    @Synchronized
    override fun put(data: T?): Boolean {
        if (data == null || !isAccepted(data)) {
            return false
        }
        val currentItem = getItem(data)
        val newItem = createItem(data, currentItem).setMruTimestamp(DateTimeUtils.currentTimeMillis)
        return insertItem(newItem)
    }

    fun refreshItems() {
        items = CollectionUtils.toList(CollectionUtils.filterNotNull(itemsByKey.values))
        // postValue delivers asynchronously, so observers see the list later than getItems does.
        itemsLiveData.postValue(items)
    }

    @Synchronized
    override fun extractLocations(revitalizer: Revitalizer<T>): Map<String, Location> {
        val locations = HashMap<String, Location>()
        for (current in getItems()) {
            revitalizer.extractLocations(current.data, locations)
        }
        return locations
    }

    @Synchronized
    override fun getItems(): List<HistoryItem<T>> {
        return items
    }

    override fun getDeletedItem(): LiveData<HistoryItem<T>> {
        return deletedItemLiveData
    }

    @Synchronized
    override fun restoreDeletedItem() {
        val deletedItem = deletedItemLiveData.value ?: return
        val key = getKey(deletedItem.data)
        // If an item with the same key was added in the meantime, the pending deleted item stays
        // and nothing is inserted.
        if (itemsByKey.containsKey(key)) {
            return
        }
        deletedItemLiveData.postValue(null)
        // Reinserted as the same object, so its favorite flag and timestamp come back unchanged.
        insertItem(deletedItem)
    }

    @Synchronized
    override fun finallyRemoveDeletedItem() {
        // Only clears the pending item; the store entry was already deleted in delete.
        deletedItemLiveData.postValue(null)
    }
}
