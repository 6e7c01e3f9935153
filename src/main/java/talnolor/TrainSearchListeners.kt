package talnolor

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import de.talnolor.utils.getLocation

// The listeners of the train search form (TrainSearchScreen). A kind number, where a constructor
// takes one, is the form's only kind. A box is checked when its "now" flag is off.

/** The typed train name or number is the request's input. */
class StopTextWatcher(private val screen: TrainSearchScreen) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        screen.requestParams?.input = s?.toString()
    }
}

/** The stop the train passes is picked in the location search. */
class StopClickListener(private val screen: TrainSearchScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = screen.openLocationSearch("trainsearchRequest")
}

class ClearStopClickListener(private val screen: TrainSearchScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.requestParams!!.startLocation = null
        screen.updateViews()
    }
}

class DateCheckListener(private val screen: TrainSearchScreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.requestParams!!.useDateNow = !(v as CheckBox).isChecked
        screen.updateViews()
    }
}

class TimeCheckListener(private val screen: TrainSearchScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.requestParams!!.useTimeNow = !(v as CheckBox).isChecked
        screen.updateViews()
    }
}

/** The search starts at the current time again. */
class TimeNowClickListener(private val screen: TrainSearchScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.requestParams!!.setDateInternal(TalnolorDateTime(), false)
        screen.requestParams!!.useTimeNow = true
        screen.updateViews()
    }
}

/** Limits the trains to the configured UIC countries while checked. */
class CountryCheckListener(private val screen: TrainSearchScreen) : View.OnClickListener {
    override fun onClick(v: View) {
        screen.requestParams!!.countryFilter = if ((v as CheckBox).isChecked) screen.uicFilter else null
    }
}

/** The stop picked in the location search; a cancelled search keeps the old one. */
class TrainSearchResultListener(private val screen: TrainSearchScreen) : FragmentResultListener {
    override fun onFragmentResult(result: Bundle, requestKey: String) {
        if (result.getBoolean("LocationSearch.Canceled", false)) return
        screen.requestParams!!.startLocation = result.getLocation("LocationSearch.ResultLocation")
    }
}

/** A day picked in the date dialog (its time stays as it was). */
class DatePickedListener(private val screen: TrainSearchScreen) : DateTimeCallback {
    override fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean) {
        screen.requestParams!!.setDateInternal(date, false)
        screen.updateViews()
    }
}

class TimePickedListener(private val screen: TrainSearchScreen) : DateTimeCallback {
    override fun onDateTimeSet(date: TalnolorDateTime?, departure: Boolean) {
        screen.requestParams!!.setDateInternal(date, false)
        screen.updateViews()
    }
}
