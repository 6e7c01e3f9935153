package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import talnolor.TalnolorDateTime

/**
 * Texts for a stop time with its real-time value. Times are hhmm values counted from the day that
 * [setCountdownReferenceDays] names (2530 is 01:30 the next day); -1 means not given.
 */
class RealtimeFormatter(private val context: Context) {

    /** The day the times count from, in days since TalnolorDateTime's epoch base; today until set. */
    private var referenceDays: Int? = null

    fun setCountdownReferenceDays(days: Int) {
        referenceDays = days
    }

    /** The icon put in front of times that have real-time data; 0 for none. */
    private var rtIcon = 0

    val rtIconResId: Int get() = rtIcon

    fun setRtIconResId(resId: Int) {
        rtIcon = resId
    }

    /** The planned time, and the expected one beside it when real time differs. */
    fun getTimeDescription(time: Int, realTime: Int): String =
        if (realTime >= 0 && realTime != time) {
            context.getString(R.string.haf_descr_time_realtime, formatTime(time), formatTime(realTime))
        } else {
            formatTime(time)
        }

    /** The minutes left until the expected time (the planned one without real time). */
    fun getCountdownDescription(time: Int, realTime: Int): String =
        context.getString(R.string.haf_countdown_minutes, getCountdownMinutes(if (realTime >= 0) realTime else time))

    /** Negative once the time has passed. */
    fun getCountdownMinutes(time: Int): Int {
        val now = TalnolorDateTime(DateTimeUtils.newDateTime())
        val days = (referenceDays ?: now.daysSinceEpochBase) - now.daysSinceEpochBase
        val nowMinutes = now.hourMinuteValue / 100 * 60 + now.hourMinuteValue % 100
        return days * 24 * 60 + time / 100 * 60 + time % 100 - nowMinutes
    }

    /**
     * The colour of a shown delay: late in the delay colour, else (on time, early or without
     * real-time data, [delayType] 0) in the on-time colour. No screen ([screen]) has colours of its own.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getDelayColor(delayType: Int, delay: Int, screen: String): Int =
        androidx.core.content.ContextCompat.getColor(context, if (delayType != 0 && delay > 0) R.color.haf_rt_delay else R.color.haf_rt_ontime)

    companion object {
        /** hhmm as "HH:mm"; the day part of values past 2400 is not shown. */
        @JvmStatic
        fun formatTime(time: Int): String =
            if (time < 0) "" else String.format("%02d:%02d", time / 100 % 24, time % 100)
    }
}
