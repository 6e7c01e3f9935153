/*
 * Builds parts of the push-subscription edit screen and derives text from a `PushEditViewModel`.
 * Weekday checkboxes are bound to the view model's seven selection states and can show per-day
 * counts and be enabled by those counts. `RepeatSummaryLiveData` merges the seven selections into
 * a single summary string. Monitor-flag checkboxes edit the view model's flag set. Flag groups are
 * read from resource arrays chosen by subscription type and reused to summarize the flags a
 * subscription has set.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import de.talnolor.app.MainConfig
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.WeekdayCountSource
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.material.SnackbarUtils
import java.util.Locale

object ViewUtils2 {

    fun addWeekdayCheckboxes(
        context: Context,
        owner: LifecycleHolder,
        container: ViewGroup,
        viewModel: PushEditViewModel,
    ) {
        val weekdayTextArray = context.resources.getStringArray(R.array.haf_push_weekdays_text_array)
        val layoutInflater = LayoutInflater.from(context)

        // The index 0–6 selects the matching entry in `weekdaySelections`, `weekdayCounts` and the
        // text array, so each must hold at least seven items.
        repeat(7) {
            // Inflated without attaching, so binding and text are set before the explicit
            // `addView` at the end of the loop.
            val checkBox = layoutInflater.inflate(
                R.layout.haf_view_push_checkbox_item, container, false
            ) as CheckBox
            BindingUtils.bindCompoundButton(checkBox, owner, viewModel.weekdaySelections[it])
            val isRestrictedByAboType = viewModel.aboSource.value is WeekdayCountSource
            // Counts appear in the label only for a `WeekdayCountSource`, and only while the
            // config flag `PUSH_NO_WEEKDAY_BRACKETS` is not true (default false).
            val useWeekdayCount =
                isRestrictedByAboType && !MainConfig.instance.getBoolean("PUSH_NO_WEEKDAY_BRACKETS", false)
            val weekDayText = weekdayTextArray[it]
            if (useWeekdayCount) {
                // The label is rewritten on each count change; a count of 3 gives "<day text>
                // (3)".
                viewModel.weekdayCounts[it].observe(
                    owner,
                    CheckBoxTextObserver(checkBox, weekDayText)
                )
            } else {
                checkBox.text = weekDayText
            }
            // Enabling depends on the subscription type alone, so it still applies when the config
            // flag hides the counts; a count of 0 or null disables the box.
            if (isRestrictedByAboType) {
                BindingUtils.bindEnabled(
                    checkBox,
                    owner,
                    LiveDataTransforms.map(viewModel.weekdayCounts[it], PositiveIntPredicate)
                )
            }
            container.addView(checkBox)
        }
    }

    /**
     * Shows the plain day text when the count is null.
     */
    private class CheckBoxTextObserver(
        view: CheckBox,
        private val weekDayBase: String,
    ) : Observer<Int?> {
        private val textView: TextView = view

        override fun onChanged(count: Int?) {
            val text = if (count != null) "$weekDayBase ($count)" else weekDayBase
            textView.text = text
        }
    }

    /**
     * Emits a repeat summary whenever any of the seven weekday selections changes.
     */
    class RepeatSummaryLiveData(
        context: Context,
        viewModel: PushEditViewModel,
    ) : MediatorLiveData<String>() {

        /**
         * Caches the last value of every day, because each source reports only its own day.
         */
        private val weekdayStates = BooleanArray(7)
        /**
         * Both masks are compared over all seven entries, so the workday text needs indexes 0–4
         * selected and 5–6 unselected.
         */
        private val workdayMask = booleanArrayOf(true, true, true, true, true, false, false)
        private val everyDayMask = booleanArrayOf(true, true, true, true, true, true, true)
        private val neverText = context.getString(R.string.haf_push_repeat_never)
        private val mondayToFridayText =
            context.resources.getString(R.string.haf_push_repeat_short_monday_to_friday)
        private val everyDayText = context.resources.getString(R.string.haf_push_repeat_short_every_day)
        private val weekdayShortNames =
            context.resources.getStringArray(R.array.haf_push_weekdays_text_short_array)

        init {
            repeat(7) {
                addSource(viewModel.weekdaySelections[it], RepeatSummaryUpdater(it))
            }
        }

        private inner class RepeatSummaryUpdater(private val index: Int) : (Boolean?) -> Unit {
            override fun invoke(isWeekdaySelected: Boolean?) {
                // A null selection counts as unselected.
                weekdayStates[index] = isWeekdaySelected == true
                // The checks run in order: the exact workday pattern, then all seven days, then a
                // ", " list of the selected short names, then the never text. With only indexes 0
                // and 2 selected, the result is the short names for 0 and 2 joined by ", ".
                val workdayRepresentation = buildString {
                    append(
                        if (workdayMask.indices.all { workdayMask[it] == weekdayStates[it] }) mondayToFridayText else ""
                    )
                    if (isEmpty()) {
                        append(if (everyDayMask.indices.all { everyDayMask[it] == weekdayStates[it] }) everyDayText else "")
                    }
                    if (isEmpty()) {
                        for (i in weekdayStates.indices) {
                            if (weekdayStates[i]) {
                                append(if (isEmpty()) "" else ", ")
                                append(weekdayShortNames[i])
                            }
                        }
                    }
                    if (isEmpty()) append(neverText)
                }
                value = workdayRepresentation
            }
        }
    }

    private object PositiveIntPredicate : (Int?) -> Boolean {
        override fun invoke(count: Int?) = count != null && count > 0
    }

    /**
     * Adds checkboxes for all monitor flag groups of the [viewModel] to a [container].
     */
    fun addMonitorFlagCheckboxes(context: Context, container: ViewGroup, viewModel: PushEditViewModel) {

        // `addAll` and `removeAll` report whether the set changed, so `updateMonitorFlags` runs
        // only on a real change; checking a box whose flags are already all present does nothing
        // further.
        fun createListener(monitorFlags: MonitorFlagItem): CompoundButton.OnCheckedChangeListener {
            return CompoundButton.OnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.monitorFlags.addAll(monitorFlags.flags).let { flags ->
                        if (!flags) return@OnCheckedChangeListener
                    }
                } else {
                    viewModel.monitorFlags.removeAll(monitorFlags.flags).let { flags ->
                        if (!flags) return@OnCheckedChangeListener
                    }
                }
                viewModel.updateMonitorFlags()
            }
        }

        val layoutInflater = LayoutInflater.from(context)
        // The initial state comes from the LiveData value; with no value every box starts
        // unchecked.
        val monitorFlags = viewModel.monitorFlagsLiveData.value ?: mutableListOf()
        viewModel.channelMonitorGroups.forEach {
            val checkBox = layoutInflater.inflate(
                R.layout.haf_view_push_checkbox_item, container, false
            ) as CheckBox
            checkBox.text = it.label
            // A group's box starts checked only if every one of its flags is present.
            checkBox.isChecked = monitorFlags.containsAll(it.flags)
            container.addView(checkBox)
            // The listener is attached after `isChecked` is set, so setting the initial state does
            // not trigger updates.
            checkBox.setOnCheckedChangeListener(createListener(it))
        }
    }

    /**
     * Returns an [ArrayList] of all possible [MonitorFlagItem] values in the given context for the given [abo] type.
     */
    fun getMonitorFlags(context: Context, abo: PushAbo): ArrayList<MonitorFlagItem> {
        val value = ArrayList<MonitorFlagItem>()

        // The label and flag arrays are chosen by subscription type; any other type gets empty
        // arrays and therefore an empty result.
        val (flagLabels, flagGroupStrings) = when (abo) {
            is JourneyPushAbo -> {
                context.resources.getStringArray(R.array.haf_push_monitorflags_text_journey_array) to
                        context.resources.getStringArray(R.array.haf_push_monitorflags_flags_journey_array)
            }

            is ConnectionPushAbo -> {
                context.resources.getStringArray(R.array.haf_push_monitorflags_text_connection_array) to
                        context.resources.getStringArray(R.array.haf_push_monitorflags_flags_connection_array)
            }

            is IntervalPushAbo -> {
                context.resources.getStringArray(R.array.haf_push_monitorflags_text_interval_array) to
                        context.resources.getStringArray(R.array.haf_push_monitorflags_flags_interval_array)
            }

            else -> {
                arrayOf<String>() to arrayOf<String>()
            }
        }

        // Labels and flag strings are paired by index. Each flag string is uppercased with
        // `Locale.ROOT` and split on commas, so "a,b" becomes ["A", "B"].
        for (index in flagLabels.indices) {
            value.add(
                MonitorFlagItem(
                    label = flagLabels[index],
                    flags = flagGroupStrings[index]
                        ?.uppercase(Locale.ROOT)
                        ?.let { Regex(",").split(it) }
                        .orEmpty()
                )
            )
        }

        return value
    }

    /**
     * Creates a summary for all monitor flags set in [abo]
     *
     * @param context needed for labels
     * @param abo [PushAbo] to check
     * @return A comma separated summary of flags in a human readable form. Empty if no flag was set.
     */
    fun getMonitorFlagsSummary(context: Context, abo: PushAbo): String {
        val flagSummary = StringBuilder()
        // A group contributes its label when the subscription reports all of the group's flags as
        // set; the group's flags are passed as one comma-separated string. Two matching groups
        // labeled "X" and "Y" give "X, Y".
        for (monitorFlagsEntry in getMonitorFlags(context, abo)) {
            val flags: String = ByteArrayTools.toString(monitorFlagsEntry.flags.toTypedArray(), ",")
            if (abo.areAllMonitorFlagsSet(flags)) {
                if (flagSummary.isNotEmpty()) {
                    flagSummary.append(", ")
                }
                flagSummary.append(monitorFlagsEntry.label)
            }
        }
        return flagSummary.toString()
    }

    fun showPushSaveSnackbar(view: View, hasPush: Boolean) {
        // An existing push selects the setup-success text; otherwise the edit-success text is
        // shown.
        val stringRes = if (hasPush) R.string.haf_push_setup_success else R.string.haf_push_edit_success
        Snackbar.make(view, view.resources.getText(stringRes), Snackbar.LENGTH_SHORT).show()
    }

    /**
     * One checkbox entry: a label (null is allowed) and the uppercased flags it sets or clears
     * together.
     */
    class MonitorFlagItem(val label: String?, val flags: List<String>)
}
