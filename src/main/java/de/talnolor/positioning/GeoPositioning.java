package de.talnolor.positioning;

import de.talnolor.data.GeoPoint;

/**
 * A position of the device: the point, how exact it is and when it was taken.
 */
public class GeoPositioning {

    /** What {@link #getAccuracy()} counts in; only metres can be compared with distances. */
    public enum AccuracyType {
        METERS,
        UNKNOWN
    }

    private final GeoPoint point;
    private final int accuracy;
    private final AccuracyType accuracyType;
    private final long time;

    public GeoPositioning(GeoPoint point, int accuracy, AccuracyType accuracyType, long time) {
        this.point = point;
        this.accuracy = accuracy;
        this.accuracyType = accuracyType;
        this.time = time;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public AccuracyType getAccuracyType() {
        return accuracyType;
    }

    /** When the device took the position, in milliseconds since the epoch. */
    public long getTime() {
        return time;
    }
}
