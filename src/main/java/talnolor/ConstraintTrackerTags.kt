package talnolor

import androidx.work.Logger

/**
 * Holds the log tag of the broadcast receiver constraint tracker.
 */
object ConstraintTrackerTags {
    /**
     * Unused by the tag itself; kept as a public constant.
     */
    const val ZERO_VALUE = 0

    /**
     * The [String] used for the [Logger] reported messages that
     * originate from the broadcast receiver constraint tracker.
     */
    private val TAG = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr")
}
