/*
 * A WorkManager log tag, built with Logger.tagWithPrefix, exposed as a static field.
 */
package talnolor

import androidx.work.Logger

object BatteryNotLowTags {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}
