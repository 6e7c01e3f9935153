package talnolor

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.SharedPreferenceLiveData
import de.talnolor.utils.livedata.setEvent

/**
 * The app's preferences of the settings screen (SettingsFragment): the departure board's display
 * modes, stored where the board reads them (LocationDetailsViewModel) with the settings file's
 * defaults. Restoring the defaults removes the stored choices.
 */
class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    /** A preference: its key in the board's preferences, its title and its current value. */
    class Entry(val key: String, @StringRes val title: Int, val value: MutableLiveData<Boolean>) : SettingsHost {
        override fun applyValue(value: Boolean) {
            if (this.value.value != value) this.value.value = value
        }
    }

    private val preferences = application.getSharedPreferences("stboardmodus", Context.MODE_PRIVATE)

    val entries = listOf(
        entry("countdownMode", R.string.haf_settings_countdown, "COUNTDOWN_ON_BY_DEFAULT"),
        entry("groupMode", R.string.haf_settings_grouped, "GROUPED_DEPARTURES_BY_DEFAULT"),
    )

    /** Set when the user asks to restore the defaults; the screen asks for confirmation first. */
    val resetRequest = MutableLiveData<Event<Unit>>()

    private fun entry(key: String, @StringRes title: Int, defaultKey: String) =
        Entry(key, title, SharedPreferenceLiveData.getBooleanLiveData(preferences, key, MainConfig.instance.getBoolean(defaultKey, false)))

    fun onActionClick() = resetRequest.setEvent(Unit)

    fun resetDefaults() {
        preferences.edit().apply { entries.forEach { remove(it.key) } }.apply()
    }
}
