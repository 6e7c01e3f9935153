/*
 * Accepts tracking events through track and returns a list through drain.
 */
package talnolor;

import de.talnolor.data.tracking.TrackingEvent;

import java.util.ArrayList;

public interface TrackingSink {
    ArrayList drain();

    void track(TrackingEvent trackingEvent);
}
