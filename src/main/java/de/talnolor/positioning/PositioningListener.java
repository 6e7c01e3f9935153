package de.talnolor.positioning;

/**
 * Receives the positions of a running location request ({@link talnolor.LocationTracker}).
 */
public interface PositioningListener {

    enum PositioningError {
        /** The position source went away; no more positions follow. */
        SERVICE_DISCONNECTED
    }

    void onLocationFound(GeoPositioning positioning);

    void onError(PositioningError error);

    /** No position came within the request's time. */
    void onTimeout();
}
