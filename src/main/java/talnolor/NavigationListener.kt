package talnolor

/** Told by a [SectionTracker] how far its section has come. */
interface TrackingListener

/**
 * The navigation's side of the strategies: what a [NavigationStrategy] reports to, and what the
 * navigation's controls (NavigationController) tell.
 */
interface NavigationListener : TrackingListener {
    fun onEvent(event: NavigationEvent)
}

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
