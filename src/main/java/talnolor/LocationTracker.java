/*
 * Holds a positioning listener together with a last update time, an update count and a listener
 * list, starting at zero and empty. Filter lets callers accept or reject a position.
 */
package talnolor;

import java.util.ArrayList;

public class LocationTracker {
    public de.talnolor.positioning.PositioningListener provider;
    public long lastUpdate = 0;
    public int updateCount = 0;
    public final ArrayList listeners = new ArrayList<>();

    public LocationTracker(de.talnolor.positioning.PositioningListener positioningProvider) {
        provider = positioningProvider;
    }

    public interface Filter {
        public boolean accept(de.talnolor.positioning.GeoPositioning position);
    }
}
