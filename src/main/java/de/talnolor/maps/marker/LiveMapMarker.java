package de.talnolor.maps.marker;

/**
 * A train's marker on the engine's map (MapComponent.createLiveMapMarker): the engine draws it with
 * these settings, and MapComponent.updateMarker applies a change.
 */
public interface LiveMapMarker {
    /** Higher markers draw over lower ones. */
    int getZIndex();

    void setZIndex(int zIndex);

    /** Where on the icon the marker's point is, as shares of its width and height. */
    void setIconAnchor(float x, float y);

    void setAnchorY(float y);

    void setDragEnabled(boolean enabled);

    void setClickable(boolean clickable);

    /** A flat marker turns with the map. */
    void setFlat(boolean flat);
}
