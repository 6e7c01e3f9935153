package de.talnolor.tracking

import android.content.Context
import java.util.Collections

/**
 * The app's tracking: screens and events are kept in memory for the running process; nothing
 * leaves the device.
 */
object Webbug {
    class Parameter(val name: String, val value: String?)

    /** One tracked screen or event with its parameters. */
    data class Entry(val screen: Boolean, val key: String, val params: Map<String, String?>)

    private val recorded: MutableList<Entry> = Collections.synchronizedList(ArrayList())

    @Volatile
    private var enabled = false

    /** What has been tracked so far, oldest first. */
    @JvmStatic
    val entries: List<Entry>
        get() = synchronized(recorded) { recorded.toList() }

    @JvmStatic
    fun tryEnableTracking(context: Context) {
        enabled = true
    }

    @JvmStatic
    fun trackScreen(context: Context, key: String, vararg params: Parameter?) {
        record(true, key, params)
    }

    @JvmStatic
    fun trackEvent(key: String, vararg params: Parameter?) {
        record(false, key, params)
    }

    /** The "*" in [key] stands for [variable], e.g. the id of the group that was opened. */
    @JvmStatic
    fun trackEvent(key: String, variable: String, vararg params: Parameter?) {
        record(false, key.replace("*", variable), params)
    }

    private fun record(screen: Boolean, key: String, params: Array<out Parameter?>) {
        if (!enabled) return
        // Null parameters stand for optional values the caller did not have.
        recorded.add(Entry(screen, key, params.filterNotNull().associate { it.name to it.value }))
    }
}
