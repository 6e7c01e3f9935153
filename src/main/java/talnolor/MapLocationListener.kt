/*
 * Passes a new GeoPoint copy of a selected location's coordinates to the outer fragment's tracker,
 * tagged "END_USAGE". A null location or one without coordinates is ignored, as is the code.
 */
package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

class MapLocationListener(
    private val outer: LocationSearchFragment
) : OnLocationSelectedListener {

    override fun onLocationSelected(location: Location?, code: Int) {
        if (location != null) {
            val geoPoint: GeoPoint? = location.geoPoint
            if (geoPoint != null) {
                outer.getTracker().track(
                    GeoPoint(geoPoint.latitude, geoPoint.longitude),
                    "END_USAGE"
                )
            }
        }
    }
}
