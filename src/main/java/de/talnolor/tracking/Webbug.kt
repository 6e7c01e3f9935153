package de.talnolor.tracking

import android.content.Context
import de.talnolor.data.tracking.TrackingEvent
import talnolor.TrackingSink

/**
 * The app's tracking: screens and events are kept in memory for the running process; nothing
 * leaves the device.
 */
object Webbug : TrackingSink {
    class Parameter(val name: String, val value: String?)

    private val recorded = ArrayList<TrackingEvent>()

    @Volatile
    private var enabled = false

    @JvmStatic
    fun tryEnableTracking(context: Context) {
        enabled = true
    }

    @JvmStatic
    fun trackScreen(context: Context, key: String, vararg params: Parameter?) {
        track(event(true, key, params))
    }

    @JvmStatic
    fun trackEvent(key: String, vararg params: Parameter?) {
        track(event(false, key, params))
    }

    /** The "*" in [key] stands for [variable], e.g. the id of the group that was opened. */
    @JvmStatic
    fun trackEvent(key: String, variable: String, vararg params: Parameter?) {
        track(event(false, key.replace("*", variable), params))
    }

    // Null parameters stand for optional values the caller did not have.
    private fun event(screen: Boolean, key: String, params: Array<out Parameter?>) =
        TrackingEvent(screen, key, params.filterNotNull().associate { it.name to it.value })

    override fun track(trackingEvent: TrackingEvent) {
        if (!enabled) return
        synchronized(recorded) { recorded.add(trackingEvent) }
    }

    /** What was tracked since the last call, oldest first. */
    override fun drain(): ArrayList<TrackingEvent> = synchronized(recorded) {
        ArrayList(recorded).also { recorded.clear() }
    }
}
