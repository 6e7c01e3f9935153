/*
 * Copies each bearing update into the owner's bearing property and ignores the accuracy argument.
 */
package talnolor

import de.talnolor.positioning.BearingProvider

class BearingListener(val owner: BearingHolder) : BearingProvider.BearingChangeListener {
    override fun onBearingChanged(bearing: Float, accuracy: Float) {
        owner.bearing = bearing
    }
}
