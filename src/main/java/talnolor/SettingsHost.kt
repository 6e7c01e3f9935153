package talnolor

/** Takes a preference's new value (see SettingsChangeListener). */
interface SettingsHost {
    fun applyValue(value: Boolean)
}

/** Told when the user switched a preference. */
fun interface Listener {
    fun onSettingChanged(value: Boolean)
}
