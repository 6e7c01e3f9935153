package talnolor

import android.hardware.SensorManager
import de.talnolor.positioning.BearingProvider

/**
 * While the compass is unreliable the followed map keeps north up, so that a wrong heading doesn't
 * turn it.
 */
class AccuracyListener(val owner: BearingHolder) : BearingProvider.AccuracyListener {
    override fun onAccuracyChanged(accuracy: Int) {
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            owner.bearing = 0F
        }
    }
}
