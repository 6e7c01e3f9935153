package de.talnolor.utils

import android.content.Context
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import talnolor.ChannelDatabase
import talnolor.PushAbo
import talnolor.PushChannel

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

    /** The channels of [ids] that are still registered on this device. */
    @JvmStatic
    fun getActiveChannels(context: Context, ids: List<String>): List<PushChannel> =
        synchronized(ChannelDatabase) { ChannelDatabase.getChannels(context, "SELECT id, name FROM channels") }.filter { it.id in ids }
}
