package talnolor

import android.content.Context
import android.content.SharedPreferences
import de.talnolor.maps.data.MapConfiguration

/**
 * The stored map settings of one map configuration (a configuration that saves its settings
 * persistently): one preferences file per configuration and [name].
 */
class SettingsStore private constructor(private val preferences: SharedPreferences) {

    fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getString(key: String): String? = preferences.getString(key, null)

    companion object {
        @JvmStatic
        fun getStore(config: MapConfiguration?, name: String): SettingsStore {
            return SettingsStore(AppContextHolder.context.getSharedPreferences("map_${config?.name}_$name", Context.MODE_PRIVATE))
        }

        /** The same store, for reading. */
        @JvmStatic
        fun preferencesFor(config: MapConfiguration?, name: String): SettingsStore = getStore(config, name)
    }
}
