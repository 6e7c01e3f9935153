/*
 * Declares tap handling with coordinates, a gesture listener setter and a zoom getter.
 */
package talnolor;

import android.view.GestureDetector;
import android.view.MotionEvent;

public interface GestureTarget {
    boolean onTap(float x, float y, MotionEvent event);

    void setListener(GestureDetector.OnGestureListener listener);

    float getZoom();
}
