package talnolor

/** Told by a [SectionTracker] how far its section has come. */
interface TrackingListener

/** The navigation's side of the strategies: what a [NavigationStrategy] reports to. */
interface NavigationListener : TrackingListener {
    /** The navigation was paused, resumed or stopped; a listener that follows no such state ignores it. */
    fun onEvent(event: NavigationEvent) {}
}

/** What happened to a running navigation as a whole. */
enum class NavigationEvent { NAVIGATION_PAUSED, NAVIGATION_RESUMED, NAVIGATION_STOPPED }

/**
 * A listener that keeps the index of the next stop of the tracked section; the tracker sets
 * [currentStopIndex] and calls [update], and [finish] when the section is done.
 */
abstract class StopListener : TrackingListener {
    @JvmField
    var currentStopIndex = -1

    abstract fun update()

    abstract fun finish()
}
