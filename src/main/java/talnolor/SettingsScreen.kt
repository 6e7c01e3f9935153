package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.SettingsButton

/**
 * The settings screen: the app's own settings entries, each a [SettingsButton]; the preferences
 * open on a screen of their own (SettingsFragment).
 */
class SettingsScreen : BaseScreenFragment() {

    /** An entry of the screen: title, optional summary and what a tap does. */
    class ButtonEntry(@StringRes val title: Int, val summary: CharSequence?, val action: Runnable)

    private val entries: List<ButtonEntry>
        get() = listOf(
            ButtonEntry(R.string.haf_settings_preferences, null) {
                track("preferences")
                getNavController().show(SettingsFragment(), 0)
            },
            ButtonEntry(R.string.haf_settings_about, null, BackgroundTask(1, this)),
            ButtonEntry(R.string.haf_nav_title_tutorial, null) {
                trackEvent("tutorial")
                TutorialDialog(context).show()
            },
            ButtonEntry(R.string.haf_settings_permissions, null) {
                PermissionSettingsInvoker(this).invoke(ActivationMessage("permissions"))
            }
        ) + listOfNotNull(ButtonEntry(R.string.haf_tracking_consent_title, null) {
            getNavController().show(ToggleScreen(), 0)
        }.takeIf { MainConfig.instance.getBoolean("MAR_SESSION_ENABLED", false) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.haf_nav_title_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_settings, container, false)
        val list = view.findViewById<LinearLayout>(R.id.settings_entries)
        for (entry in entries) {
            val button = SettingsButton(requireContext())
            bindEntry(entry, button)
            list.addView(button)
        }
        return view
    }

    companion object {
        /** Read by callers to make sure the screen's class is set up; it holds nothing. */
        const val INIT_FLAG = 0

        /** An entry was chosen (see PermissionSettingsInvoker). */
        @JvmStatic
        fun handleActivation(payload: String) = track(payload)

        @JvmStatic
        fun bindEntry(entry: ButtonEntry, button: SettingsButton) {
            button.setTitle(button.context.getString(entry.title))
            button.setSummary(entry.summary)
            button.setOnClickListener { entry.action.run() }
        }

        @JvmStatic
        fun track(key: String) {
            Webbug.trackEvent("settings-$key-pressed")
        }

        @JvmStatic
        fun trackEvent(key: String) {
            Webbug.trackEvent("settings-$key")
        }
    }
}

/** A settings entry that was chosen; [payload] names it for the tracking (see PermissionSettingsInvoker). */
class ActivationMessage(@JvmField val payload: String)
