package talnolor;

/**
 * Gesture callbacks and zoom.
 */
public interface GestureTarget {
    boolean onTap(float x, float y, TouchEvent event);

    void setListener(GestureListener listener);

    float getZoom();
}
