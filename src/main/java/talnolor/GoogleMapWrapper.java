/*
 * Wraps a map delegate so callers work with map-level objects. Each call forwards to the delegate,
 * wraps what it returns in a marker, polyline, settings or projection object, and rethrows a
 * checked RemoteException as an unchecked RuntimeRemoteException. The projection wrapper is built
 * once and then kept, and markers choose their wrapper class by marker type. The nested interfaces
 * declare the listener and adapter shapes that the map works with.
 */
package talnolor;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import de.talnolor.googlemap.component.GoogleMapMyLocationMarkerRotationHelper;

import java.util.HashMap;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class GoogleMapWrapper {
    /**
     * Filled on the first getProjection call and returned by every later call.
     */
    public MapProjection cachedProjection;
    public final MapDelegate map;

    public GoogleMapWrapper(MapDelegate mapDelegate) {
        new HashMap<>();
        new HashMap<>();
        Preconditions.checkNotNull(mapDelegate);
        this.map = mapDelegate;
    }

    public final MapMarker addMarker(MarkerOptions markerOptions) {
        try {
            // The null check sits inside the try, but a NullPointerException is not a
            // RemoteException, so it leaves the method unwrapped.
            if (markerOptions != null) {
                MarkerDelegate q = this.map.addMarker(markerOptions);
                if (q != null) {
                    // Marker type 1 gets an advanced marker wrapper, and any other type gets a
                    // plain one.
                    return markerOptions.markerType == 1 ? new AdvancedMarker(q) : new MapMarker(q);
                }
                // A null delegate result gives null to the caller, not an exception.
                return null;
            }
            throw new NullPointerException("MarkerOptions must not be null.");
        } catch (RemoteException e) {
            // RuntimeRemoteException is unchecked, so callers of these methods need no throws
            // clause.
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapPolyline addPolyline(PolylineOptions polylineOptions) {
        try {
            if (polylineOptions != null) {
                return new MapPolyline(this.map.addPolyline(polylineOptions));
            }
            throw new NullPointerException("PolylineOptions must not be null");
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            return this.map.getCameraPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapSettings getSettings() {
        try {
            // A new settings wrapper is created on every call.
            return new MapSettings(this.map.getSettings());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final MapProjection getProjection() {
        try {
            if (this.cachedProjection == null) {
                this.cachedProjection = new MapProjection(this.map.getProjection());
            }
            return this.cachedProjection;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setCameraMoveListener(GoogleMapMyLocationMarkerRotationHelper.CameraMoveListener listener) {
        try {
            // Null clears the delegate's listener; otherwise the listener is adapted before it is
            // handed over.
            if (listener == null) {
                this.map.setCameraMoveListener(null);
            } else {
                this.map.setCameraMoveListener(new CameraMoveListenerWrapper(listener));
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public final void setMyLocationEnabled(boolean z) {
        try {
            this.map.setMyLocationEnabled(z);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public interface CancelableCallback {}

    public interface OnCameraIdleListener {}

    public interface OnCameraChangeListener {}

    public interface OnCircleClickListener {}

    public interface OnIndoorStateChangeListener {}

    public interface OnMarkerClickListener {
        boolean onMarkerClick(MapMarker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(MapMarker marker);
    }

    public interface OnCameraMoveListener {}

    public interface OnCameraMoveStartedListener {}

    /**
     * Supplies either a whole custom info window or only its contents for a marker.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(MapMarker marker);

        View getInfoContents(MapMarker marker);
    }

    public interface OnMapClickListener {}

    public interface OnCameraMoveCanceledListener {}

    public interface OnOverlayClickListener {
        void onOverlayClick(MapOverlay overlay);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(MapPolyline polyline);
    }
}
