/*
 * Binder interface for a map marker, with getters and setters for position, title, rotation,
 * alpha, z-index, anchor, icon, visibility, flatness and draggability, plus removal. Each call can
 * throw RemoteException, so callers must handle a failed cross-process call.
 */
package talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

import javax.annotation.Nullable;

public interface MarkerDelegate extends IInterface {
    float getAlpha() throws RemoteException;

    float getRotation() throws RemoteException;

    float getZIndex() throws RemoteException;

    void setZIndex(float zIndex) throws RemoteException;

    String getTitle() throws RemoteException;

    LatLng getPosition() throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    /**
     * Title and icon are the only setters here that accept null.
     */
    void setTitle(@Nullable String title) throws RemoteException;

    void setRotation(float rotation) throws RemoteException;

    void setPosition(LatLng position) throws RemoteException;

    void setDraggable(boolean draggable) throws RemoteException;

    void setFlat(boolean flat) throws RemoteException;

    void setIcon(@Nullable IObjectWrapper icon) throws RemoteException;

    /**
     * Equality and hash go through the interface as well, so they too can throw RemoteException.
     */
    boolean equalsRemote(MarkerDelegate other) throws RemoteException;

    int hashCodeRemote() throws RemoteException;

    boolean isDraggable() throws RemoteException;

    boolean isVisible() throws RemoteException;

    void setAlpha(float alpha) throws RemoteException;

    boolean isFlat() throws RemoteException;

    void setAnchor(float x, float y) throws RemoteException;

    void remove() throws RemoteException;
}
