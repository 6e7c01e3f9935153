package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.common.R
import de.talnolor.haconmap.component.HaconMapComponent
import de.talnolor.utils.CurrentPositionResolver

/**
 * A Runnable that either hands a map task to the map component or shows the current position timeout dialog.
 *
 * @param switcher    0 runs the map task, any other value handles the position timeout
 * @param object      the map task or the [CurrentPositionResolver] to work on
 */

class MapOrTimeoutRunnable(
    val switcher: Int,
    val
    `object`: Any
) : Runnable {
    override fun run() {
        // With switcher 0 the object must be a MapTask, otherwise a CurrentPositionResolver. A
        // mismatch throws ClassCastException.
        when (switcher) {
            0 -> HaconMapComponent.runMapTask(`object` as MapTask)

            else -> {
                val resolver = `object` as CurrentPositionResolver
                // The timeout dialog appears only when no position task is running and
                // wasShowingError is set.
                if (!resolver.isPositionTaskRunning && resolver.wasShowingError) {
                    AlertDialog.Builder(resolver.context)
                        .setMessage(R.string.haf_error_current_position_timeout)
                        .setPositiveButton(R.string.haf_ok, null)
                        .show()
                }
            }
        }
    }
}
