package talnolor

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import de.talnolor.data.RealtimeInfo
import de.talnolor.utils.RealtimeFormatter

/**
 * The time of a stop as text: the planned time, with the expected one beside it and the
 * formatter's real-time icon in front when the stop has real-time data.
 */
class RealtimeTextBuilder(
    private val context: Context,
    private val stop: RealtimeInfo,
    private val formatter: RealtimeFormatter
) {
    fun build(departure: Boolean, withIcon: Boolean): CharSequence {
        val time = if (departure) stop.departureTime else stop.arrivalTime
        val realTime = if (departure) stop.departureRealTime else stop.arrivalRealTime
        val text = SpannableStringBuilder()
        val icon = formatter.rtIconResId
        if ((withIcon || realTime >= 0) && icon != 0) {
            text.append(" ")
            text.setSpan(ImageSpan(context, icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.append(" ")
        }
        return text.append(formatter.getTimeDescription(time, realTime))
    }
}
