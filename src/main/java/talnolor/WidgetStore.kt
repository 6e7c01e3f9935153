package talnolor

/**
 * The app's encrypted key-value maps: a SharedPreferences file per name whose values are read
 * through StringDecryptor.
 */
object WidgetStore {
    @JvmStatic
    fun getEncryptedMap(name: String): EncryptedMap = EncryptedMap(PreferenceStoreFactory.getStore(name))

    /** Every entry of the map [name], decrypted (e.g. "widgetdata": each widget's request by its id). */
    @JvmStatic
    fun getMap(name: String): Map<String, String?> {
        val map = getEncryptedMap(name)
        return PreferenceStoreFactory.getStore(name).keys.filterIsInstance<String>().associateWith { map[it] }
    }

    class EncryptedMap(private val store: PreferenceStore) {
        // StringDecryptor hands back text that it cannot decrypt, so plain values read as they are
        operator fun get(key: String): String? = store.getString(key)?.let(StringDecryptor::decrypt)

        // null removes the key
        fun put(key: String, value: String?) {
            if (value == null) store.remove(key) else store.putString(key, value)
        }
    }
}
