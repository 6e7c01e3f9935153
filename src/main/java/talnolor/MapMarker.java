package talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

import de.talnolor.data.GeoPoint;

/**
 * A marker of the Google map engine as the app keeps it: its settings stay while it is off the map,
 * and how many map data share it (its hit count), so that it leaves the map with the last of them.
 */
public interface MapMarker {
    /** The engine's marker; null while it is not placed. */
    Marker getMarker();

    void addHitCount();

    void removeHitCount();

    int getHitCount();

    float getAlpha();

    void setAlpha(float alpha);

    GeoPoint getPosition();

    void setPosition(GeoPoint position);

    float getRotation();

    void setRotation(float rotation);

    String getTitle();

    void setTitle(String title);

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isDraggable();

    void setDraggable(boolean draggable);

    boolean isFlat();

    void setFlat(boolean flat);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isSelected();

    void setSelected(boolean selected, Context context);

    boolean isInMapData();

    void setInMapData(boolean inMapData);

    void setAnchor(float anchorU, float anchorV);

    /** The arrow a marker of a moving vehicle points its way with. */
    void setArrow(Bitmap bitmap);

    void setIcon(int resId);

    void setIcon(Bitmap icon);

    /** Takes the marker off the map; its settings stay for a later placing. */
    void markInvalid();
}
