package talnolor

import de.talnolor.data.GeoPoint

/** Hands a new device position to the list on the main thread, so distances follow it. */
class PositionUpdateRunnable(private val adapter: LocationSearchAdapter, private val point: GeoPoint?) : Runnable {
    override fun run() {
        adapter.currentPosition = point
    }
}
