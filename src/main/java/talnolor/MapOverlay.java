/*
 * Base class for layers drawn on a MapView. Subclasses must draw their content and may override
 * the empty hooks for attach, detach, update, visibility change, background drawing and touch
 * handling. A new overlay is visible and has the largest float as its sort key.
 */
package talnolor;

import android.graphics.Canvas;
import android.view.MotionEvent;

import de.talnolor.haconmap.view.MapView;

public abstract class MapOverlay {
    public boolean visible = true;
    public float sortKey = Float.MAX_VALUE;

    public MapOverlay() {
    }

    public float getSortKey() {
        return sortKey;
    }

    public void onAttach() {
    }

    public void drawBackground(Canvas canvas, MapView mapView) {
    }

    public abstract void drawContent(Canvas canvas, MapView mapView);

    public void onDetach() {
    }

    public void onUpdate() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        // By default the overlay returns false and so does not consume the event.
        return false;
    }
}
