/*
 * Keeps a Google Maps marker's settings in plain fields so they can be set before any map exists,
 * and mirrors them onto a live Marker once one is placed. addToMap builds the Marker once from the
 * fields. After that, each setter writes its field and, while the marker is placed, passes the
 * value on to the Marker, and each property getter reads the Marker in preference to the field.
 * markInvalid removes the Marker and drops the reference, so a later addToMap rebuilds it from the
 * stored fields. The icon can come from a descriptor, a Bitmap or a resource id, and the last two
 * are turned into a descriptor only when needed.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.talnolor.data.GeoPoint;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.utils.GraphicUtils;

/**
 * Map marker that keeps its properties while no marker is placed on the map,
 * so it can be used before the map is ready.
 */
public abstract class AbstractMapMarker implements MapMarker {
    /**
     * Supplies the Context used to load a resource icon into a Bitmap.
     */
    public final GoogleMapComponent mapComponent;
    /**
     * Null until addToMap places the marker, and null again after markInvalid; every property
     * getter and setter branches on it.
     */
    public Marker marker;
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
    public BitmapDescriptor iconDescriptor;
    /**
     * The Bitmap icon source; setIcon(int) sets it back to null, and setIcon(Bitmap) sets
     * iconResId back to 0.
     */
    public Bitmap icon;
    public int iconResId = 0;
    public boolean selected;
    /**
     * Starts at 1 and moves by one through addHitCount and removeHitCount; this class checks no
     * bound on it.
     */
    public int hitCount = 1;
    public boolean inMapData;

    public AbstractMapMarker(BitmapDescriptor iconDescriptor, GoogleMapComponent mapComponent, GeoPoint position, String title) {
        this.title = title;
        this.position = position;
        this.iconDescriptor = iconDescriptor;
        this.mapComponent = mapComponent;

        // A new marker starts visible but unplaced; it appears on a map only through addToMap.
        this.visible = true;
        this.marker = null;
    }

    @Override
    public final Marker getMarker() {
        return this.marker;
    }

    @Override
    public final void addHitCount() {
        this.hitCount++;
    }

    /**
     * Resolves the icon first, in this order: an existing descriptor, then the Bitmap, then the
     * resource id. A descriptor is created only when none is set yet. If the marker is already
     * placed, the call adds nothing to the map.
     */
    public void addToMap(GoogleMap googleMap) {
        if (this.icon != null && this.iconDescriptor == null) {
            this.iconDescriptor = BitmapDescriptorFactory.fromBitmap(this.icon);
        } else if (this.iconResId != 0 && this.iconDescriptor == null) {
            this.iconDescriptor = BitmapDescriptorFactory.fromBitmap(GraphicUtils.getBitmapOrNull(this.mapComponent.getContext(), this.iconResId));
        }

        if (this.marker == null) {
            // The options are filled through the getters; since the marker is still null here,
            // they return the stored fields.
            MarkerOptions settings = new MarkerOptions();
            settings.alpha(this.getAlpha());
            settings.anchor(this.anchorX, this.anchorY);
            settings.draggable(this.isDraggable());
            settings.flat(this.isFlat());
            settings.icon(this.iconDescriptor);
            // The info window is always anchored at the top centre of the icon, whatever anchorX
            // and anchorY hold.
            settings.infoWindowAnchor(0.5f, 0f);
            settings.position(new LatLng(this.position.getLatitude(), this.position.getLongitude()));
            settings.rotation(this.getRotation());
            settings.title(this.getTitle());
            settings.zIndex(this.zIndex);
            settings.visible(this.isVisible());
            // Keeping the returned Marker is what makes later setters and getters work on the map
            // instead of on the fields.
            this.marker = googleMap.addMarker(settings);
        }
    }

    /**
     * While placed, the map's own value wins over the stored field.
     */
    @Override
    public final float getAlpha() {
        Marker marker = this.marker;
        if (marker == null) {
            return alpha;
        }
        return marker.getAlpha();
    }

    @Override
    public final int getHitCount() {
        return hitCount;
    }

    @Override
    public final GeoPoint getPosition() {
        // While placed, a new GeoPoint is built on each call, so a returned object does not follow
        // later marker moves.
        if (this.marker == null)
            return this.position;
        return new GeoPoint(this.marker.getPosition().latitude, this.marker.getPosition().longitude);
    }

    @Override
    public float getRotation() {
        Marker marker = this.marker;
        if (marker == null) {
            return rotation;
        }
        return marker.getRotation();
    }

    @Override
    public final String getTitle() {
        Marker marker = this.marker;
        if (marker == null) {
            return title;
        }
        return marker.getTitle();
    }

    @Override
    public final float getZIndex() {
        Marker marker = this.marker;
        if (marker == null) {
            return zIndex;
        }
        return marker.getZIndex();
    }

    @Override
    public final boolean isDraggable() {
        Marker marker = this.marker;
        if (marker == null) {
            return draggable;
        }
        return marker.isDraggable();
    }

    @Override
    public final boolean isFlat() {
        Marker marker = this.marker;
        if (marker == null) {
            return flat;
        }
        return marker.isFlat();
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
        Marker marker = this.marker;
        if (marker == null) {
            return visible;
        }
        return marker.isVisible();
    }

    @Override
    public void markInvalid() {
        this.selected = false;
        if (this.marker != null) {
            this.marker.remove();
        }
        this.marker = null;
    }

    @Override
    public final void removeHitCount() {
        this.hitCount--;
    }

    @Override
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
        Marker marker = this.marker;
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    @Override
    public final void setAnchor(float anchorU, float anchorV) {
        this.anchorX = anchorU;
        this.anchorY = anchorV;
        Marker marker = this.marker;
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
        Marker marker = this.marker;
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    @Override
    public final void setFlat(boolean flat) {
        this.flat = flat;
        Marker marker = this.marker;
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    @Override
    public final void setIcon(int resId) {
        this.icon = null;
        this.iconDescriptor = null;
        this.iconResId = resId;
        Marker marker = this.marker;
        if (marker != null) {
            BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(GraphicUtils.getBitmapOrNull(this.mapComponent.getContext(), resId));
            this.iconDescriptor = iconDescriptor;
            marker.setIcon(iconDescriptor);
            marker.setAnchor(this.anchorX, this.anchorY);
        }
    }

    @Override
    public final void setIcon(Bitmap icon) {
        this.iconResId = 0;
        this.iconDescriptor = null;
        this.icon = icon;
        Marker marker = this.marker;
        if (marker != null) {
            BitmapDescriptor iconDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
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

        Marker marker = this.marker;
        if (marker != null) {
            marker.setPosition(new LatLng(position.getLatitude(), position.getLongitude()));
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        Marker marker = this.marker;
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
        Marker marker = this.marker;
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        Marker marker = this.marker;
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        Marker marker = this.marker;
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }
}
