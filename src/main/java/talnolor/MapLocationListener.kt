package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

class MapLocationListener(
    private val outer: LocationPickerScreen
) : LocationListener {

    /**
     * Only selections with both a location and a geo point are tracked; code is ignored.
     */
    override fun onLocationSelected(location: Location?, code: Int) {
        if (location != null) {
            val geoPoint: GeoPoint? = location.getGeoPoint()
            if (geoPoint != null) {
                outer.getTracker().track(
                    LatLon(geoPoint.getLatitude(), geoPoint.getLongitude()),
                    "END_USAGE"
                )
            }
        }
    }
}
