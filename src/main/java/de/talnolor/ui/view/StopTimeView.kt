package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.data.RealtimeInfo
import de.talnolor.utils.RealtimeFormatter

/**
 * Shows the departure or arrival time of one stop, as clock time or as a countdown.
 */
class StopTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** What to show: [stop]'s departure (else arrival) time, counted from [countdownReferenceDays]. */
    data class Config(
        val stop: RealtimeInfo,
        val departure: Boolean,
        val countdown: Boolean,
        val countdownReferenceDays: Int,
    )

    /** [stop]'s departure (else arrival) time as clock time. */
    fun setStop(stop: RealtimeInfo, departure: Boolean) = setUpdate(Config(stop, departure, false, 0))

    fun setUpdate(config: Config?) {
        if (config == null) {
            text = ""
            contentDescription = null
            return
        }
        val stop = config.stop
        val time = if (config.departure) stop.departureTime else stop.arrivalTime
        val realTime = if (config.departure) stop.departureRealTime else stop.arrivalRealTime
        val formatter = RealtimeFormatter(context).apply { setCountdownReferenceDays(config.countdownReferenceDays) }
        text = if (config.countdown) formatter.getCountdownDescription(time, realTime) else formatter.getTimeDescription(time, realTime)
        contentDescription = text
    }
}
