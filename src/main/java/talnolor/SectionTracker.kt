package talnolor

import de.talnolor.data.ConSection

/**
 * A strategy that follows its section by itself (alarms) and reports to its listener; running it
 * starts the tracking, resetting stops it.
 */
interface SectionTracker : NavigationStrategy {
    fun start(section: ConSection, listener: TrackingListener): Boolean

    fun stop()

    fun cancel(): Boolean

    fun refresh(): Boolean

    override fun run(section: ConSection, listener: NavigationListener): Boolean = start(section, listener)

    override fun reset() = stop()

    // a tracker tells its progress through the listener, not through these
    override val isActive: Boolean get() = false
    override val isFinished: Boolean get() = false
}
