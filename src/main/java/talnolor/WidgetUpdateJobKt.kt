/*
 * Refreshes app widgets and records when the next search should run. Each id with a stored
 * connection or departure request gets an updater. The updaters run in order, and each one that
 * reports an update replaces the search time with its nextDate. The result is floored to a whole
 * minute and saved under nextsearch, plus lastonline when any updater went online. Failures are
 * only logged, and the context is passed to ContextReleaser.release in every case.
 */
package talnolor

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import java.util.Date

suspend fun updateWidget(context: Context, appWidgetIds: IntArray) {
    var nextSearch: Long = 0
    try {
        // Now plus five minutes, floored to the minute: 10:02:30 gives 10:07:00.
        nextSearch = (System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS * 5) / DateUtils.MINUTE_IN_MILLIS * DateUtils.MINUTE_IN_MILLIS

        if (nextSearch < System.currentTimeMillis()) {
            nextSearch += DateUtils.MINUTE_IN_MILLIS
        }
        Date(nextSearch).toString()
        var onlineupdate = false

        val updaters = appWidgetIds.map {
            createWidget(it, context)
        }.filterNotNull()

        // widgets are updated one after another, each one may move the next search time
        for (updater in updaters) {
            val os = updater.update(nextSearch)
            if (os) {
                val date = updater.nextDate
                nextSearch = date
                if (updater.online) {
                    onlineupdate = true
                }
            }
        }

        // If that minute has already started, the time moves one minute on: 10:06:40 at 10:06:50
        // becomes 10:07:00 after flooring.
        if (nextSearch / DateUtils.MINUTE_IN_MILLIS * DateUtils.MINUTE_IN_MILLIS < System.currentTimeMillis()) {
            nextSearch += DateUtils.MINUTE_IN_MILLIS
        }
        nextSearch = nextSearch / DateUtils.MINUTE_IN_MILLIS * DateUtils.MINUTE_IN_MILLIS
        Date(nextSearch).toString()

        val prefs = context.getSharedPreferences("prefer", 0)
        with(prefs.edit()) {
            putLong("nextsearch", nextSearch)
            if (onlineupdate) {
                putLong("lastonline", System.currentTimeMillis())
            }
            apply()
        }
    } catch (e: Exception) {
        Log.e("WIDGET LOG", "genereller fehler beim widget-update")
    } finally {
        ContextReleaser.release(context)
    }
}

fun createWidget(it: Int, context: Context): WidgetUpdater<*>? {
    // Ids below zero, and stored requests of any other type, yield no updater.
    if (it < 0) return null // invalid widget id

    val w:Map<String, String?> = WidgetStore.getMap("widgetdata")

    when (val hz = Request.deserialize(w[it.toString()])) {
        is ConnectionRequest -> {
            return ConnectionWidgetUpdater(context, it, hz)
        }

        is DepartureRequest -> {
            return StationTableWidgetUpdater(context, it, hz)
        }
    }
    return null
}
