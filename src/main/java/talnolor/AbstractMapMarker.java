package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.utils.GraphicUtils;

/**
 * Map marker that keeps its properties while no marker is placed on the map,
 * so it can be used before the map is ready.
 */
public abstract class AbstractMapMarker implements MapMarker {
    public final GoogleMapComponent mapComponent;
    public PlacedMarker marker;
    // Properties needed to recreate the marker if removed from the map
    public boolean visible;
    public GeoPoint position;
    public String title;
    public float alpha = 1f;
    public float rotation = 0f;
    public boolean draggable = false;
    public boolean flat = true;
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float zIndex = 0;
    public IconDescriptor iconDescriptor;
    public Bitmap icon;
    public int iconResId = 0;
    public boolean selected;
    public int hitCount = 1;
    public boolean inMapData;

    public AbstractMapMarker(IconDescriptor iconDescriptor, GoogleMapComponent mapComponent, GeoPoint position, String title) {
        this.title = title;
        this.position = position;
        this.iconDescriptor = iconDescriptor;
        this.mapComponent = mapComponent;

        this.visible = true;
        this.marker = null;
    }

    @Override
    public final PlacedMarker getMarker() {
        return this.marker;
    }

    @Override
    public final void addHitCount() {
        this.hitCount++;
    }

    /**
     * Builds the icon descriptor lazily from the bitmap first, then from the resource id, only
     * when none is set yet. The marker is created only once; a second call while placed changes
     * nothing.
     */
    public void addToMap(MapController googleMap) {
        if (this.icon != null && this.iconDescriptor == null) {
            this.iconDescriptor = BitmapDescriptors.createBitmapDescriptor(this.icon);
        } else if (this.iconResId != 0 && this.iconDescriptor == null) {
            this.iconDescriptor = BitmapDescriptors.createBitmapDescriptor(GraphicUtils.getBitmapOrNull(this.mapComponent.getContext(), this.iconResId));
        }

        // Every setting comes from the stored fields because no placed marker exists yet to read
        // from.
        if (this.marker == null) {
            MarkerSettings settings = new MarkerSettings();
            settings.alpha = this.getAlpha();
            settings.anchorU = this.anchorX;
            settings.anchorV = this.anchorY;
            settings.draggable = this.isDraggable();
            settings.flat = this.isFlat();
            settings.icon = this.iconDescriptor;
            // The info window is anchored at the horizontal centre of the icon's top edge.
            settings.infoWindowAnchorU = 0.5f;
            settings.infoWindowAnchorV = 0f;
            settings.setPosition(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
            settings.rotation = this.getRotation();
            settings.title = this.getTitle();
            settings.zIndex = this.zIndex;
            settings.visible = this.isVisible();
            this.marker = googleMap.addMarker(settings);
        }
    }

    /**
     * While placed, the map's own value wins over the stored field; a remote failure is rethrown
     * unchecked.
     */
    @Override
    public final float getAlpha() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return alpha;
        }
        try {
            return marker.delegate.getAlpha();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final int getHitCount() {
        return hitCount;
    }

    /**
     * Returns a new GeoPoint built from the placed marker's coordinates, so a dragged marker
     * reports where it is now.
     */
    @Override
    public final GeoPoint getPosition() {
        if (this.marker == null)
            return this.position;
        return new GeoPoint(this.marker.getPosition().latitude, this.marker.getPosition().longitude);
    }

    @Override
    public float getRotation() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return rotation;
        }
        try {
            return marker.delegate.getRotation();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final String getTitle() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return title;
        }
        try {
            return marker.delegate.getTitle();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final float getZIndex() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return zIndex;
        }
        try {
            return marker.delegate.getZIndex();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final boolean isDraggable() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return draggable;
        }
        try {
            return marker.delegate.isDraggable();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final boolean isFlat() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return flat;
        }
        try {
            return marker.delegate.isFlat();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final boolean isInMapData() {
        return inMapData;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final boolean isVisible() {
        PlacedMarker marker = this.marker;
        if (marker == null) {
            return visible;
        }
        try {
            return marker.delegate.isVisible();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Removes the marker from the map but keeps all stored properties, so a later addToMap
     * recreates it with the same state.
     */
    @Override
    public void markInvalid() {
        this.selected = false;
        if (this.marker != null) {
            this.marker.remove();
        }
        this.marker = null;
    }

    /**
     * No lower bound is checked, so the count can go to zero or below.
     */
    @Override
    public final void removeHitCount() {
        this.hitCount--;
    }

    @Override
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            try {
                marker.delegate.setAlpha(alpha);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    /**
     * The anchor is stored even while unplaced, so addToMap applies it later.
     */
    @Override
    public final void setAnchor(float anchorU, float anchorV) {
        this.anchorX = anchorU;
        this.anchorY = anchorV;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            marker.setAnchor(anchorU, anchorV);
        }
    }

    @Override
    public void setArrow(Bitmap bitmap) {
    }

    @Override
    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            try {
                marker.delegate.setDraggable(draggable);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    @Override
    public final void setFlat(boolean flat) {
        this.flat = flat;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            try {
                marker.delegate.setFlat(flat);
            } catch (RemoteException e) {
                throw new RemoteCallException(e);
            }
        }
    }

    /**
     * Clears the bitmap and descriptor first so addToMap rebuilds from this resource id. The
     * anchor is applied again after swapping the icon on a placed marker.
     */
    @Override
    public final void setIcon(int resId) {
        this.icon = null;
        this.iconDescriptor = null;
        this.iconResId = resId;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            IconDescriptor iconDescriptor = BitmapDescriptors.createBitmapDescriptor(GraphicUtils.getBitmapOrNull(this.mapComponent.getContext(), resId));
            this.iconDescriptor = iconDescriptor;
            marker.setIcon(iconDescriptor);
            marker.setAnchor(this.anchorX, this.anchorY);
        }
    }

    /**
     * Resets the resource id to 0 so addToMap builds the descriptor from this bitmap.
     */
    @Override
    public final void setIcon(Bitmap icon) {
        this.iconResId = 0;
        this.iconDescriptor = null;
        this.icon = icon;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            IconDescriptor iconDescriptor = BitmapDescriptors.createBitmapDescriptor(icon);
            this.iconDescriptor = iconDescriptor;
            marker.setIcon(iconDescriptor);
            marker.setAnchor(this.anchorX, this.anchorY);
        }
    }

    @Override
    public final void setInMapData(boolean inMapData) {
        this.inMapData = inMapData;
    }

    @Override
    public void setPosition(GeoPoint position) {
        this.position = position;

        PlacedMarker marker = this.marker;
        if (marker != null) {
            marker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            marker.setRotation(rotation);
        }
    }

    @Override
    public void setSelected(boolean selected, Context context) {
        this.selected = selected;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        PlacedMarker marker = this.marker;
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }
}
