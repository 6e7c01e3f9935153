package talnolor

import android.app.DatePickerDialog
import android.content.Context

/** Asks for a day (starting at [date], today when null) and hands it to [onDateSelected]. */
fun showDatePicker(context: Context, date: TalnolorDateTime?, onDateSelected: (TalnolorDateTime) -> Unit) {
    val start = (date ?: TalnolorDateTime()).dateTime
    DatePickerDialog(context, { _, year, month, day ->
        onDateSelected(TalnolorDateTime(start.withYear(year).withMonth(month + 1).withDayOfMonth(day)))
    }, start.year, start.monthValue - 1, start.dayOfMonth).show()
}
