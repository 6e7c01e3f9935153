package talnolor

/** The alarms of the trip as a whole (not of a section). */
enum class TripEvent {
    TRIP_START,
    TRIP_END
}

/** Run on the UI thread when no section is left to start: the trip is over. */
class SectionUpdateNotifier(private val manager: BaseNavigationManager) : Runnable {
    override fun run() = manager.onNavigationEvent(TripEvent.TRIP_END)
}

/** Set as the manager's load callback by a new connection: told once the reload has run. */
class ReloadCallback(private val manager: BaseNavigationManager) : Runnable {
    override fun run() {
        manager.isThreadRunning = false
        manager.changes.postValue(manager)
    }
}

/** Background work of the manager; kind 1 follows a new connection from its current section. */
class ReloadTask(private val kind: Int, private val manager: BaseNavigationManager) : Runnable {
    override fun run() {
        if (kind == 1) {
            manager.isThreadRunning = true
            manager.scheduleUpdates()
            manager.loadCallback?.run()
        }
    }
}
