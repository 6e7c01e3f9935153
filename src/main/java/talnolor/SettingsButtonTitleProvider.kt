package talnolor

import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton

/**
 * Convenience provider that returns the title label of a `de.talnolor.ui.view.SettingsButton`.
 *
 * @property button The parent `SettingsButton` view to search for the title.
 */
class SettingsButtonTitleProvider(private val button: SettingsButton) : () -> TextView? {
    /**
     * Returns null when the button does not contain a view with the settings button title id, so
     * callers must handle a missing label.
     */
    override fun invoke(): TextView? = button.findViewById(R.id.settings_button_title)
}
