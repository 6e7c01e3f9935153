package talnolor

import android.view.View
import android.widget.TextView

/** Opens the date and time picker for how long the shared location is of interest. */
class TimeInputClickListener(
    private val owner: ShareLocationSheet,
    private val textView: TextView,
    private val clearButton: View,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Starts from the time already chosen, else from now.
        DateTimePickerDialog(owner.context, StatusCallbackAdapter(owner, textView, clearButton), owner.selectedTime ?: TalnolorDateTime(), true).show()
    }
}
