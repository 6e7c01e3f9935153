/*
 * Passes each boolean setting change straight to the owner's applyValue.
 */
package talnolor

class SettingsChangeListener(private val owner: SettingsHost) : Listener {
    override fun onSettingChanged(value: Boolean) {
        owner.applyValue(value)
    }
}
