/*
 * Fragment screen for editing a push subscription held in a PushEditViewModel shared under a named
 * scope. onCreate requires that scope name in its arguments and throws without it. It then gets
 * the view model, loads the lead-time and delay option arrays, sets the title from the
 * subscription type and registers a permission-request launcher. onCreateView inflates the layout
 * and shows or hides each settings section by MainConfig flags and the subscription type, binding
 * summaries to the view model's LiveData and wiring click listeners that receive this fragment.
 * newInstance builds the arguments, and onDestroy unregisters the launcher.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher

import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.app.dataflow.viewModelProviderFor
import de.talnolor.ui.view.ComplexButton
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.BindingUtils

import java.util.Collections

open class PushSubscribeScreen : BaseScreenFragment() {

    /**
     * Read from the arguments in onCreate and required there; it keys the view model lookup.
     */
    var scopeName: String? = null
    /**
     * Optional argument; newInstance stores it even when null.
     */
    var subscriptionTrigger: String? = null

    /**
     * Loaded from resources in onCreate, so reading it earlier throws; handed with leadTimeMinutes
     * to MinutesSummary to render the lead-time summary.
     */
    lateinit var leadTimeTexts: Array<String>
    lateinit var leadTimeMinutes: IntArray

    /**
     * Loaded in onCreate like the lead-time arrays and handed together to MinutesSummary for the
     * delay summary.
     */
    lateinit var delayTexts: Array<String>
    lateinit var delayMinutes: IntArray

    /**
     * Set in onCreate; onCreateView reads it and relies on onCreate having run first.
     */
    lateinit var viewModel: PushEditViewModel

    /**
     * Starts null, is registered in onCreate and is unregistered in onDestroy.
     */
    var activityResultLauncher: ActivityResultLauncher<Array<String>>? = null

    // The save's progress dialog and the request it runs (SaveAboClickListener)
    @JvmField
    var preferences: android.app.Dialog? = null
    @JvmField
    var notificationManager: PushNotificationManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The retained instance keeps its fields across configuration changes instead of running
        // onCreate again.
        retainInstance = true

        // With no arguments, scopeName stays null and the check below throws.
        arguments?.let { args ->
            scopeName = args.getString(KEY_SCOPE_NAME)
            subscriptionTrigger = args.getString(KEY_SUBSCRIPTION_TRIGGER)
        }

        if (scopeName == null) {
            throw IllegalArgumentException("viewmodelscope needs to be provided")
        }

        // The null check above guarantees scopeName here.
        viewModel = requireActivity().viewModelProviderFor(this, scopeName!!).get(PushEditViewModel::class.java)

        leadTimeTexts = resources.getStringArray(R.array.haf_push_lead_time_text_array)
        leadTimeMinutes = resources.getIntArray(R.array.haf_push_lead_time_minutes_array)

        delayTexts = resources.getStringArray(R.array.haf_push_delay_text_array)
        delayMinutes = resources.getIntArray(R.array.haf_push_delay_minutes_array)

        // Reads aboSource's current value once, so the title does not follow later changes; a null
        // value falls to the else branch.
        if (viewModel.aboSource.value is JourneyPushAbo) {
            title = getString(R.string.hat_text_push_journey_alarm)
        } else {
            title = getString(R.string.haf_pushsubs_cap)
        }

        AppUtils.runOnUiThread(SubscribeRunnable(this, 1))

        // registerForActivityResult has to be called before the fragment is started, which is why
        // it sits in onCreate.
        activityResultLauncher = registerForActivityResult(
            RequestPermissionsContract(),
            PermissionResultCallback(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.haf_screen_push_subscribe, container, false) as ViewGroup

        // --- Save / Delete Buttons ---
        val saveButton = rootView.findViewById<Button>(R.id.push_interval_save)
        saveButton.setOnClickListener(SaveAboClickListener(this))

        // --- Description ---
        val descriptionView = rootView.findViewById<View>(R.id.push_subscribe_description)
        // The flag defaults to false, so the description stays hidden unless it is configured.
        val showDescription = MainConfig.instance.getBoolean("PUSH_SHOW_DESCRIPTION", false)
        ViewUtils.setVisible(descriptionView, showDescription)

        val subDescriptionView = rootView.findViewById<TextView>(R.id.push_subscribe_sub_description)
        // The sub-description text is recomputed from aboSource through DescriptionTextFunction
        // while the view's lifecycle is active.
        BindingUtils.bindText(subDescriptionView, viewLifecycleOwner,
            LiveDataTransforms.map(viewModel.aboSource, DescriptionTextFunction(this)))

        // --- Lead Time (Vorlaufzeit) ---
        ViewUtils.setVisible(
            rootView.findViewById(R.id.push_subscribe_leadtime_description),
            !MainConfig.instance.getBoolean("PUSH_NO_VORLAUF_INFO", false)
        )

        // When PUSH_NO_VORLAUF is true, nothing below runs: the lead-time container and button
        // keep the layout's visibility and get no observer or listener.
        val noLeadTime = MainConfig.instance.getBoolean("PUSH_NO_VORLAUF", false)
        if (!noLeadTime) {
            val leadTimeButton = rootView.findViewById<ComplexButton>(R.id.push_subscribe_leadtime)

            ViewUtils.setVisible(rootView.findViewById<View>(R.id.push_subscribe_leadtime_container), true)
            ViewUtils.setVisible(leadTimeButton, true)

            // Observers use viewLifecycleOwner so they are removed with the view; because the
            // instance is retained, a lifecycle tied to the fragment would stack observers on each
            // view recreation.
            viewModel.notifyLeadTime.observe(viewLifecycleOwner, SummaryObserver(MinutesSummary(leadTimeMinutes, leadTimeTexts), leadTimeButton))
            leadTimeButton.setOnClickListener(ChannelClickListener(2, this))
        }

        // --- Delay ---
        ViewUtils.setVisible(
            rootView.findViewById(R.id.push_subscribe_delay_description),
            !MainConfig.instance.getBoolean("PUSH_NO_DELAY_INFO", false)
        )

        // Unlike lead time, the delay button has no config switch and is always bound.
        val delayButton = rootView.findViewById<ComplexButton>(R.id.push_subscribe_delay)
        viewModel.notifyInitialDelay.observe(viewLifecycleOwner, SummaryObserver(MinutesSummary(delayMinutes, delayTexts), delayButton))
        delayButton.setOnClickListener(TypeClickListener(1, this))

        // --- Repeat ---
        val repeatButton = rootView.findViewById<ComplexButton>(R.id.push_subscribe_repeat)
        val weekdayCheckboxesContainer = rootView.findViewById<LinearLayout>(R.id.weekday_checkboxes_container)

        val currentAbo = viewModel.aboSource.value
        // Only connection and journey subscriptions get repeat settings; any other type, or a null
        // value, hides both the button and the checkbox container.
        if (currentAbo !is ConnectionPushAbo && currentAbo !is JourneyPushAbo) {
            ViewUtils.setVisible(repeatButton, false)
            ViewUtils.setVisible(weekdayCheckboxesContainer, false)
        } else {
            // Exactly one of the two is visible: true (the default) shows the repeat button with a
            // bound summary, false shows inline weekday checkboxes instead.
            val showWeekdaySettings = MainConfig.instance.getBoolean("PUSH_WEEKDAYS_ON_SUBSCREEN", true)
            ViewUtils.setVisible(repeatButton, showWeekdaySettings)
            ViewUtils.setVisible(weekdayCheckboxesContainer, !showWeekdaySettings)

            if (showWeekdaySettings) {
                repeatButton.setOnClickListener(RepeatClickListener(this))
                val repeatSummaryLiveData = ViewUtils2.RepeatSummaryLiveData(requireContext(), viewModel)
                repeatSummaryLiveData.observe(viewLifecycleOwner) { s -> repeatButton.setSummaryText(s) }
            } else {
                ViewUtils2.addWeekdayCheckboxes(requireContext(), this, weekdayCheckboxesContainer, viewModel)
            }
        }

        // --- Monitor Flags ---
        val typeContainerMain = rootView.findViewById<LinearLayout>(R.id.type_checkboxes_container)
        val typeButton = rootView.findViewById<ComplexButton>(R.id.push_subscribe_type)
        // Only emptiness is checked here; the checkbox helper reads the groups from the view model
        // itself.
        val monitorGroups = Collections.unmodifiableList(viewModel.channelMonitorGroups)
        val hasMonitorGroups = monitorGroups.isNotEmpty()

        ViewUtils.setVisible(
            rootView.findViewById(R.id.push_subscribe_type_container),
            hasMonitorGroups
        )
        // With no monitor groups the type section is hidden and the save button's enabled state is
        // not bound.
        if (hasMonitorGroups) {
            // As with weekdays, the flag picks either the type button or the inline checkboxes,
            // never both.
            val showTypeButton = MainConfig.instance.getBoolean("PUSH_MONITORFLAGS_ON_SUBSCREEN", false)
            ViewUtils.setVisible(typeButton, showTypeButton)
            ViewUtils.setVisible(typeContainerMain, !showTypeButton)

            if (!showTypeButton) {
                val headerTextView = typeContainerMain.findViewById<TextView>(R.id.checkboxes_header_text)
                headerTextView.text = resources.getString(R.string.haf_push_monitorflags_description)
                ViewUtils2.addMonitorFlagCheckboxes(requireContext(), typeContainerMain, viewModel)
            } else {
                typeButton.setOnClickListener(MonitorFlagsClickListener(1, this))
            }

            // The save button's enabled state follows hasMonitorFlags.
            BindingUtils.bindEnabled(saveButton, viewLifecycleOwner, viewModel.hasMonitorFlags)
        }

        // --- Channel Management ---
        val androidEnableChannelMgmt = MainConfig.instance.getBoolean("PUSH_ENABLE_CHANNEL_MANAGEMENT", false)
        val isJourneyPushAbo = viewModel.aboSource.value is JourneyPushAbo
        // Both the config flag and a journey subscription are needed; otherwise the channel
        // container keeps the layout's visibility.
        if (androidEnableChannelMgmt && isJourneyPushAbo) {
            ViewUtils.setVisible(rootView.findViewById<View>(R.id.push_subscribe_channel_container), true)
            val channelButton = rootView.findViewById<ComplexButton>(R.id.push_subscribe_channel)
            viewModel.channelNamesLiveData.observe(viewLifecycleOwner, channelButton::setSummaryText)
            channelButton.setOnClickListener(ConnectionClickListener(this, 1))
        }

        // --- Acoustic Signal ---
        val acousticSignalCheckbox = rootView.findViewById<CheckBox?>(R.id.push_acoustic_signal)
        // findViewById returns null when the inflated layout has no such view; then the
        // acoustic-signal section is left untouched.
        if (acousticSignalCheckbox != null) {
            BindingUtils.bindCompoundButton(acousticSignalCheckbox, viewLifecycleOwner, viewModel.noSound)
            val showAcousticSignal = MainConfig.instance.getBoolean("PUSH_SOUND_ITEM", false)
            ViewUtils.setVisible(rootView.findViewById<View>(R.id.push_acoustic_signal_container), showAcousticSignal)
        }

        // --- Important Info & Alarm Hint ---
        ViewUtils.setVisible(
            rootView.findViewById(R.id.push_subcribe_important_info),
            !TextUtils.isEmpty(getString(R.string.haf_push_important_info))
        )
        // Each hint is shown only when its string resource is non-empty, so a resource set with an
        // empty string hides it.
        ViewUtils.setVisible(
            rootView.findViewById(R.id.push_subscribe_alarm_hint),
            !TextUtils.isEmpty(getString(R.string.haf_push_alarm_hint))
        )

        // --- Delete Button ---
        val deleteButton = rootView.findViewById<Button>(R.id.push_interval_delete)
        // Delete is shown in edit mode and hidden otherwise.
        ViewUtils.setVisible(deleteButton, viewModel.isEditMode)
        deleteButton.setOnClickListener(FragmentClickListener(this, 1))

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null-safe call because the field is null until onCreate registers the launcher.
        activityResultLauncher?.unregister()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        @JvmField
        val INITIAL_STATE: Int = 0
        /**
         * PushAlertRunnable uses this same key when it hands its scope to AlertSettingsScreen.
         */
        @JvmField
        val KEY_SCOPE_NAME: String = "ScopedViewModels.scopeName"
        @JvmField
        val KEY_SUBSCRIPTION_TRIGGER: String = "PushSubscribeScreen.SubscriptionTrigger"

        @JvmStatic
        fun newInstance(scopeName: String, subscriptionTrigger: String?): PushSubscribeScreen {
            val args = Bundle()
            args.putString(KEY_SCOPE_NAME, scopeName)
            args.putString(KEY_SUBSCRIPTION_TRIGGER, subscriptionTrigger)

            val fragment = PushSubscribeScreen()
            fragment.arguments = args
            return fragment
        }
    }
}
