package talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.Location

/**
 * The address at a point, found by a reverse location search ([reverseLookup]); [locationType] 98
 * names the point as the current position, with the device's [direction].
 */
class HciReverseLookupRunnable(val context: Context, val point: GeoPoint, val locationType: Int, val direction: Int?) {

    companion object {
        /** Without a match the point itself stands for the address: the current position, or its coordinates. */
        fun createFallbackLocation(context: Context, point: GeoPoint, locationType: Int): Location = Location(
            name = if (locationType == 98) context.getString(R.string.haf_current_position) else "${point.latitude}, ${point.longitude}",
            type = 2,
            geoPoint = point,
            wasCurrentPosition = locationType == 98,
        )
    }
}
