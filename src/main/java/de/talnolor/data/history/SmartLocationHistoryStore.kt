package de.talnolor.data.history

import kotlinx.serialization.json.Json
import talnolor.PreferenceStoreFactory

/**
 * Keeps the location history as JSON in "smartlocationhistory", with favorite flag and MRU time
 * in "smartlocationhistory_data" under key + "ISFAVORITE" / key + "TIMESTAMP".
 */
class SmartLocationHistoryStore : HistoryStore<SmartLocation> {
    private val itemStore get() = PreferenceStoreFactory.getStore("smartlocationhistory")
    private val dataStore get() = PreferenceStoreFactory.getStore("smartlocationhistory_data")

    override fun clear() {
        itemStore.clearAll()
        dataStore.clearAll()
    }

    override fun deleteItem(key: String) {
        itemStore.remove(key)
        dataStore.remove(key + "ISFAVORITE")
        dataStore.remove(key + "TIMESTAMP")
    }

    @Suppress("UNCHECKED_CAST")
    override fun getKeys(): Iterable<String> = itemStore.keys as Iterable<String>

    override fun loadItem(key: String): HistoryItem<SmartLocation>? {
        val json = itemStore.getString(key) ?: return null
        // An entry written by an older format that no longer parses is treated as absent.
        val location = runCatching { Json.decodeFromString(SmartLocation.serializer(), json) }.getOrNull() ?: return null
        val data = dataStore
        return MutableHistoryItem(key, location)
            .setMruTimestamp(data.getString(key + "TIMESTAMP")?.toLongOrNull() ?: 0)
            .setFavorite("1" == data.getString(key + "ISFAVORITE"))
    }

    override fun storeItem(item: HistoryItem<SmartLocation>) {
        itemStore.putString(item.key, Json.encodeToString(SmartLocation.serializer(), item.data))
        val data = dataStore
        data.putString(item.key + "ISFAVORITE", if (item.isFavorite) "1" else "0")
        data.putString(item.key + "TIMESTAMP", item.mruTimestamp.toString())
    }
}
