/*
 * Routes map callbacks to the single `target` object, casting it to the type each callback needs,
 * so a target of the wrong type throws ClassCastException only when that callback runs.
 */
package talnolor

import android.os.RemoteException
import de.talnolor.googlemap.component.GoogleMapComponent

class MapEventAdapter(val target: Any) : MapCameraListener,
    MapProjectionListener, MapZoomListener {
    override fun onMapChanged(update: MapCameraUpdate?) {
        val pendingMove = target as GoogleMapComponent.PendingCameraMove
        if (update != null) {
            val map = pendingMove.map
            try {
                map.delegate.moveCamera(update.remoteObject)
            } catch (e: RemoteException) {
                throw RemoteCallException(e)
            }
        }
        // Runs even when `update` is null, so the pending move is finished in either case.
        pendingMove.onFinished.run()
    }

    override fun toMapScale(value: Double): Double {
        val owner = target as ClampedScale
        return owner.scale.convert(RangeUtils.clamp(value, owner.minValue, owner.maxValue))
    }
}
