package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R

/**
 * Picks another day for [calendar] (its time stays) and whether it is a departure; OK hands both
 * to [callback].
 */
class TimeAdjustDialog(val context: Context, val callback: DateTimeCallback, @JvmField val calendar: TalnolorDateTime) {
    // Days from today of the first and last day offered, as in DateAdapter; -1 leaves a side open.
    var startOffset = -1
    var endOffset = -1

    lateinit var datePicker: DatePicker
    lateinit var toggle: CompoundButton
    lateinit var toggleLabel: View
    @JvmField var checked = true

    fun show() {
        val layout = LayoutInflater.from(context).inflate(R.layout.haf_dialog_time_adjust, null)
        datePicker = layout.findViewById(R.id.picker_date)
        // DatePicker months run from 0 to 11, TalnolorDateTime's from 1 to 12.
        datePicker.updateDate(calendar.getField(1), calendar.getField(2) - 1, calendar.getField(5))
        val today = TalnolorDateTime()
        if (startOffset > -1) {
            datePicker.minDate = TalnolorDateTime(today).apply { addDays(startOffset) }.toEpochMillis()
        }
        if (endOffset > -1) {
            datePicker.maxDate = TalnolorDateTime(today).apply { addDays(endOffset) }.toEpochMillis()
        }
        toggle = layout.findViewById(R.id.toggle_departure)
        toggleLabel = layout.findViewById(R.id.text_departure_label)
        toggle.isChecked = checked
        val toggleListener = ToggleClickListener(this)
        toggle.setOnClickListener(toggleListener)
        toggleLabel.setOnClickListener(toggleListener)

        val okListener = DatePickerOkListener(this)
        AlertDialog.Builder(context)
            .setView(layout)
            .setPositiveButton(R.string.haf_ok) { dialog, which ->
                okListener.onClick(dialog, which)
                callback.onDateTimeSet(calendar, checked)
            }
            .setNegativeButton(R.string.haf_cancel, CancelClickListener())
            .show()
    }
}
