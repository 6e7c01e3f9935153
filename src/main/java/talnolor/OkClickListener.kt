package talnolor

import android.content.DialogInterface

/**
 * OK button of a dialog. For the date/time picker it hands the shown date and time to the picker's
 * callback; without a picker the button only closes the dialog.
 */
class OkClickListener(private val picker: DateTimePickerDialog? = null) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val picker = picker ?: return
        // The time picker is not tracked while it turns, so its hour and minute are read here.
        val date = TalnolorDateTime(picker.referenceDate)
        picker.timePicker?.let {
            date.setField(11, it.hour)
            date.setField(12, it.minute)
        }
        picker.referenceDate = date
        picker.callback.onDateTimeSet(date, picker.departure)
    }
}
