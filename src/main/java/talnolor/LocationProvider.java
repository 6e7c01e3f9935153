/*
 * Holds a context, a LocationManager and a mutable LocationState made of a timestamp and a flag;
 * the constructor does not set the static instance field.
 */
package talnolor;

import android.content.Context;
import android.location.LocationManager;

public final class LocationProvider {
    public static LocationProvider instance;
    public final Context context;
    public final LocationManager locationManager;
    public final LocationState state = new LocationState();

    public static final class LocationState {
        public long timestamp;
        public boolean flag;
    }

    public LocationProvider(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }
}
