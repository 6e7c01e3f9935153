/*
 * Holds the unknown-state constant, zero; loading the object also calls Logger.tagWithPrefix.
 */
package talnolor

import androidx.work.Logger

object ConstraintsTrackerTags {

    init {
        Logger.tagWithPrefix("WorkConstraintsTracker")
    }

    const val STATE_UNKNOWN = 0
}
