package de.talnolor.utils.livedata

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData

/**
 * A preference as LiveData: setting the value stores it, and changes made elsewhere in the
 * preferences show up while the LiveData is observed.
 */
class SharedPreferenceLiveData<T>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val read: (SharedPreferences) -> T,
    private val write: (SharedPreferences.Editor, T) -> Unit
) : MutableLiveData<T>(read(preferences)) {
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, changedKey ->
        if (changedKey == key) showStored(read(prefs))
    }

    override fun setValue(value: T) {
        super.setValue(value)
        preferences.edit().also { write(it, value) }.apply()
    }

    // Shows a stored value without writing it back.
    private fun showStored(value: T) {
        super.setValue(value)
    }

    override fun onActive() {
        super.onActive()
        showStored(read(preferences))
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }

    companion object {
        @JvmStatic
        fun getBooleanLiveData(preferences: SharedPreferences, key: String, defaultValue: Boolean): MutableLiveData<Boolean> =
            SharedPreferenceLiveData(
                preferences,
                key,
                { it.getBoolean(key, defaultValue) },
                { editor, value -> editor.putBoolean(key, value) }
            )
    }
}
