package talnolor

object ConstraintsTrackerTags {

    /**
     * Runs once, when the object is first initialized.
     */
    init {
        WorkLogger.tagWithPrefix("WorkConstraintsTracker")
    }

    const val STATE_UNKNOWN = 0
}
