/*
 * Bottom sheet for sharing a location until a chosen time. It shows the location name, a time
 * field preset from initialShareableUntil, a clear button, and close and share buttons.
 * selectedTime holds the current choice, and updateDateTime sets it while keeping the field text
 * and clear button in step.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.utils.StringUtils
import de.talnolor.utils.material.BottomSheetUtils
import de.talnolor.utils.setVisible

class ShareLocationSheet(
    val activity: ComponentActivity,
    val location: Location,
    initialShareableUntil: TalnolorDateTime?
) : BottomSheetDialog(activity, R.style.HaConTheme_BottomSheet) {

    var selectedTime: TalnolorDateTime? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.haf_share_location_dialog, null)

        view.findViewById<TextView>(R.id.location_name)?.apply {
            text = location.name
        }

        val dateTimeInput = view.findViewById<TextView>(R.id.input_time)
        val clearButton = view.findViewById<View>(R.id.button_delete)

        val shareUntilTime = initialShareableUntil?.let {
            // round up to a full multiple of 30 minutes
            val minutes = it.toEpochMillis() / 60_000 - 1
            val target = (minutes / 30 + 1) * 30
            val targetTime = TalnolorDateTime(0)
            targetTime.setEpochMillis(target * 60_000)
            targetTime
        }

        // Also runs with no initial time, which empties the field and hides the clear button.
        updateDateTime(shareUntilTime, dateTimeInput, clearButton)

        dateTimeInput?.setOnClickListener(TimeInputClickListener(this, dateTimeInput, clearButton))

        clearButton?.setOnClickListener {
            updateDateTime(null, dateTimeInput, clearButton)
        }

        view.findViewById<View>(R.id.button_close)?.setOnClickListener {
            dismiss()
        }

        view.findViewById<View>(R.id.button_share)?.setOnClickListener(DialogButtonListener(this))

        BottomSheetUtils.setContentViewAndAdjustHeight(this, view)
    }

    fun updateDateTime(
        time: TalnolorDateTime?,
        dateTimeInput: TextView?,
        clearButton: View?
    ) {
        selectedTime = time
        dateTimeInput?.apply {
            text = time?.let {
                context.getString(
                    R.string.haf_datetime_format,
                    StringUtils.getNiceDate(context, it),
                    StringUtils.getNiceTime(context, it)
                )
            } ?: ""
        }
        // The clear button is shown only while a time is selected.
        clearButton?.setVisible(time != null)
    }
}
