package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import talnolor.PushAbo

object PushUtils {

    /**
     * The extra line shown under an abo: the time interval of an interval abo, else nothing.
     */
    @JvmStatic
    fun getAddInfo(context: Context, abo: PushAbo): String? {
        if (abo !is IntervalPushAbo) return null
        return context.getString(
            R.string.haf_push_interval_time,
            abo.intervalBegin.formatHourMinute(),
            abo.intervalEnd.formatHourMinute()
        )
    }
}
