/*
 * Shows an AlertDialog for choosing a date, a time, and whether that time is a departure or an
 * arrival, then reports the choice through callback. show() inflates the layout and wires every
 * listener, and the listeners use the view fields with !!, so show() must run before any of them
 * fire. referenceDate is the shared state: the time picker, the date pager, day taps and the
 * quick-forward buttons all write it, and refresh() pushes it back into the picker and the pager.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import de.talnolor.app.MainConfig
import de.talnolor.common.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ViewUtils

/**
 * departure starts as the caller's choice, is changed by the radios and is sent with every result.
 */
class DateTimePickerDialog(val context: Context, val callback: DateTimeCallback, initialDate: TalnolorDateTime?, var departure: Boolean) {
    var dialog: AlertDialog? = null
    var departureRadio: RadioButton? = null
    var arrivalRadio: RadioButton? = null
    var timePicker: TimePicker? = null
    var datePager: ViewPager2? = null
    var pagerAdapter: DateAdapter? = null
    var earlierButton: View? = null
    var laterButton: View? = null
    var presetsLayout: View? = null
    var departureVisible = true
    var arrivalVisible = true
    val pageListenerHolder = PageListenerHolder()

    val tagClickListener = TagClickListener()
    val checkListener: View.OnClickListener = DepartureCheckListener()

    /**
     * Both stay -1 unless set before show(). show() reads them for the adapter and for the forward
     * buttons' visibility, and TimeAdjustDialog gets them on each day tap.
     */
    var startOffset = -1
    var endOffset = -1
    var referenceDate: TalnolorDateTime

    init {
        // Wraps initialDate, or the current time when it is null, in a new TalnolorDateTime.
        referenceDate = TalnolorDateTime(initialDate ?: TalnolorDateTime())
    }

    fun show() {
        Webbug.trackEvent("datetimepicker-opened")

        val builder = AlertDialog.Builder(context)
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.haf_combined_datetimepicker_dialog, null) as ViewGroup?

        timePicker = dialogLayout!!.findViewById<TimePicker>(R.id.picker_time).apply {
            setIs24HourView(MainConfig.instance.is24HourFormat())
        }
        departureRadio = dialogLayout.findViewById<RadioButton>(R.id.radio_departure).apply {
            isChecked = departure
        }
        arrivalRadio = dialogLayout.findViewById<RadioButton>(R.id.radio_arrival).apply {
            isChecked = !departure
        }
        departureRadio!!.setOnClickListener(checkListener)
        arrivalRadio!!.setOnClickListener(checkListener)
        dialogLayout.findViewById<Button>(R.id.button_datetime_forward_1)?.let {
            // Quick-forward buttons show only while startOffset is zero or less, so the default -1
            // shows them. Each button takes its label and minute offset from the same index of two
            // resource arrays.
            ViewUtils.setVisible(it, startOffset <= 0)
            it.text = context.resources.getStringArray(R.array.haf_names_datetime_forward)[0]
            it.setOnClickListener(ForwardClickListener(context.resources.getIntArray(R.array.haf_values_datetime_forward)[0]))
        }
        dialogLayout.findViewById<Button>(R.id.button_datetime_forward_2)?.let {
            ViewUtils.setVisible(it, startOffset <= 0)
            it.text = context.resources.getStringArray(R.array.haf_names_datetime_forward)[1]
            it.setOnClickListener(ForwardClickListener(context.resources.getIntArray(R.array.haf_values_datetime_forward)[1]))
        }
        dialogLayout.findViewById<Button>(R.id.button_datetime_forward_3)?.let {
            ViewUtils.setVisible(it, startOffset <= 0)
            it.text = context.resources.getStringArray(R.array.haf_names_datetime_forward)[2]
            it.setOnClickListener(ForwardClickListener(context.resources.getIntArray(R.array.haf_values_datetime_forward)[2]))
        }
        datePager = dialogLayout.findViewById<ViewPager2>(R.id.pager_date).apply {
            registerOnPageChangeCallback(PageChangeCallback())
        }
        pagerAdapter = DateAdapter(context, referenceDate, TalnolorDateTime(), tagClickListener, startOffset, endOffset)
        datePager!!.adapter = pagerAdapter
        pageListenerHolder.pager = datePager
        earlierButton = dialogLayout.findViewById<View>(R.id.button_earlier)!!.apply {
            setOnClickListener(PreviousClickListener())
        }
        laterButton = dialogLayout.findViewById<View>(R.id.button_later)!!.apply {
            setOnClickListener(NextClickListener())
        }
        presetsLayout = dialogLayout.findViewById(R.id.layout_datetime_presets)

        refresh()

        builder.setView(dialogLayout)
            .setPositiveButton(R.string.haf_ok, OkClickListener(this))
            .setNegativeButton(R.string.haf_cancel, CancelClickListener())
        val dialog = builder.create().apply {
            refresh()
        }
        this.dialog = dialog
        dialog.show()
    }

    fun refresh() {
        // 11 and 12 are the calendar fields for hour of day and minute
        if (timePicker != null) {
            timePicker!!.minute = referenceDate.getField(12)
            timePicker!!.hour = referenceDate.getField(11)
        }
        // Moves the pager only when its page is a different day, so the refresh() called from
        // onPageSelected does not set the page again.
        if (datePager != null && pagerAdapter!!.getDate(datePager!!.currentItem).daysSinceEpochBase != referenceDate.daysSinceEpochBase) {
            var target = pagerAdapter!!.getIndexOf(referenceDate)
            // When referenceDate lies outside the adapter's range, the adapter is re-based on it
            // and the index is looked up again.
            if (target < 0 || target >= pagerAdapter!!.itemCount) {
                pagerAdapter!!.updateReference(referenceDate)
                target = pagerAdapter!!.getIndexOf(referenceDate)
            }
            datePager!!.setCurrentItem(target, false)
        }
        ViewUtils.setVisible(departureRadio, departureVisible)
        ViewUtils.setVisible(arrivalRadio, arrivalVisible)
    }

    inner class DateSelectedCallback : DateTimeCallback {
        override fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean) {
            // A null result leaves referenceDate as it is. Otherwise the dialog is redrawn for the
            // new date and time.
            if (date != null) {
                referenceDate = date
                refresh()
            }
        }
    }

    inner class TagClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Views without a date tag are ignored. The tapped day gets the picker's hour and
            // minute, then TimeAdjustDialog opens with the same offsets and replies through
            // DateSelectedCallback.
            val tag = view.getTag(R.id.tag_date) as TalnolorDateTime? ?: return
            val fullCal = TalnolorDateTime(tag)
            fullCal.setField(11, timePicker!!.hour)
            fullCal.setField(12, timePicker!!.minute)
            val cb: DateTimeCallback = DateSelectedCallback()
            val timeDialog = TimeAdjustDialog(context, cb, fullCal)
            timeDialog.startOffset = startOffset
            timeDialog.endOffset = endOffset
            timeDialog.show()
        }
    }

    inner class DepartureCheckListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Both radios share this listener, so the departure radio alone sets the flag.
            departure = departureRadio!!.isChecked
        }
    }

    inner class ForwardClickListener(private val offset: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            // dismiss() returns Unit, so this returns early only while the dialog has not been
            // created.
            dialog?.dismiss() ?: return
            val cal = TalnolorDateTime()
            // Adds offset to the current minute. At 10:45 with offset 30 the minute field is set
            // to 75, and TalnolorDateTime decides how that rolls over.
            cal.setField(12, cal.getField(12) + offset)
            referenceDate = cal
            // An offset of 0, with REQUEST_NOW_SETS_NOW_MODE on (default true), reports null
            // instead of a date.
            if (offset == 0 && MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
                callback.onDateTimeSet(null, departure)
            } else {
                callback.onDateTimeSet(cal, departure)
            }
        }
    }

    inner class PreviousClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val current = datePager!!.currentItem
            if (current > 0) {
                datePager!!.setCurrentItem(current - 1, true)
            }
        }
    }

    inner class NextClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val current = datePager!!.currentItem
            if (current < pagerAdapter!!.itemCount - 1) {
                datePager!!.setCurrentItem(current + 1, true)
            }
        }
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The chosen day keeps the picker's time. With 5 pages, position 0 disables earlier
            // and position 4 disables later.
            val day = pagerAdapter!!.getDate(position)
            day.setField(11, timePicker!!.hour)
            day.setField(12, timePicker!!.minute)
            referenceDate = day
            earlierButton!!.isEnabled = position > 0
            laterButton!!.isEnabled = position < pagerAdapter!!.itemCount - 1
            refresh()
        }
    }
}
