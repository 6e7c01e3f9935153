package de.talnolor.positioning;

import android.location.Location;

import de.talnolor.data.GeoPoint;

/**
 * A position that the platform's location provider reported.
 */
public class LocationGeoPosition extends GeoPositioning {

    public LocationGeoPosition(Location location) {
        super(new GeoPoint((int) Math.round(location.getLatitude() * 1E6), (int) Math.round(location.getLongitude() * 1E6)),
                Math.round(location.getAccuracy()),
                // a provider that gives no accuracy leaves it unknown
                location.hasAccuracy() ? AccuracyType.METERS : AccuracyType.UNKNOWN,
                location.getTime());
    }
}
