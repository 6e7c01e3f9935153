/*
 * Takes the last known location and, if there is one, makes it the nearby-stops list's origin and
 * redraws the whole list. A null position changes nothing.
 */
package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocationService

class LastLocationHandler(val host: NearbyStopsFragment) :
    LocationService.LastLocationCallback {
    override fun set(position: GeoPositioning?) {
        if (position != null) {
            host.adapter.origin = position.point
            host.adapter.notifyDataSetChanged()
        }
    }
}
