/*
 * Builds the preferences screen from the view model's entries: each entry gets a switch whose
 * changes go to its SettingsChangeListener, while the entry's LiveData pushes stored values back
 * onto the switch. A reset button follows the switches, and the view model's reset event, observed
 * from onViewCreated, runs DispatchRunnable4. onCreate must set the view model before onCreateView
 * reads its entries.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.livedata.observeEvent

/**
 * The app's preferences (SettingsViewModel), each a switch, and the action that restores their
 * defaults once the user confirms (DispatchRunnable4).
 */
class SettingsFragment : BaseScreenFragment() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_settings_preferences)
        // Scoped to this fragment, so the same view model and its LiveData survive a configuration
        // change.
        viewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_settings, container, false)
        val list = view.findViewById<LinearLayout>(R.id.settings_entries)
        // Converts 16dp to pixels; at density 2.0 this is 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (entry in viewModel.entries) {
            val switch = SwitchCompat(requireContext()).apply {
                setText(entry.title)
                // 56dp as pixels, e.g. 112 px at density 2.0.
                minimumHeight = (56 * resources.displayMetrics.density).toInt()
                setPadding(padding, 0, padding, 0)
            }
            val listener = SettingsChangeListener(entry)
            switch.setOnCheckedChangeListener { _, checked -> listener.onSettingChanged(checked) }
            // The equality check keeps the switch from being set to the state it already has, so
            // the change listener does not fire again for the same value; null values are ignored.
            entry.value.observe(viewLifecycleOwner) { if (it != null && switch.isChecked != it) switch.isChecked = it }
            list.addView(switch)
        }
        val reset = SettingsButton(requireContext())
        reset.setTitle(getString(R.string.haf_settings_reset))
        reset.setOnClickListener(PasswordToggleListener(1, this))
        list.addView(reset)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so the observer goes away with the view.
        viewModel.resetRequest.observeEvent(viewLifecycleOwner) { DispatchRunnable4(2, this).run() }
    }

    companion object {
        /**
         * Exposes track as a static method for Java callers; it sends the key as
         * "settings-<key>-pressed" through SettingsScreen.
         */
        @JvmStatic
        fun track(key: String) = SettingsScreen.track(key)
    }
}
