package talnolor;

import java.util.ArrayList;

/**
 * Keeps a positioning provider together with update bookkeeping and an untyped listener list.
 */
public class LocationTracker {
    public de.talnolor.positioning.LocationService provider;
    public long lastUpdate = 0;
    public int updateCount = 0;
    public final ArrayList listeners = new ArrayList<>();

    public LocationTracker(de.talnolor.positioning.LocationService positioningProvider) {
        provider = positioningProvider;
    }

    /**
     * Decides whether a position is passed on.
     */
    public interface Filter {
        public boolean accept(de.talnolor.positioning.GeoPosition position);
    }
}
