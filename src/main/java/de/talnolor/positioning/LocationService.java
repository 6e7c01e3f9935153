package de.talnolor.positioning;

import de.talnolor.data.request.CancelableTask;
import talnolor.LocationTracker;

/**
 * The device's position source: the last known position, and positions while a request runs.
 */
public interface LocationService {

    /** Gets the last known position, or null when the device knows none. */
    interface LastLocationCallback {
        void set(GeoPositioning positioning);
    }

    /** Answers on the main thread; cancelling the task before that suppresses the answer. */
    CancelableTask getLastLocation(LastLocationCallback callback);

    /** Passes positions to the request's listener until {@link #cancelRequest} is called. */
    void requestLocation(LocationTracker request);

    void cancelRequest(LocationTracker request);

    /** A screen that uses positions binds while it is visible and releases its id afterwards. */
    int bind();

    void release(int id);
}
