/*
 * Binder interface for a map fragment reached across an IPC boundary. It carries inflation with
 * optional map options, view creation, an asynchronous map request through a callback, state
 * saving, ambient mode, and each fragment lifecycle event, and every call can fail with
 * RemoteException.
 */
package talnolor;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapFragmentDelegate extends IInterface {
    void inflate(RemoteObjectWrapper wrapper, @Nullable GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException;

    /**
     * The map is delivered later through the callback instead of as a return value.
     */
    void requestMap(MapCallback mapCallback) throws RemoteException;

    void onPause() throws RemoteException;

    void onCreate(Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onResume() throws RemoteException;

    void onStop() throws RemoteException;

    void onDestroyView() throws RemoteException;

    MapViewWrapper createView(RemoteObjectWrapper first, RemoteObjectWrapper second, Bundle bundle) throws RemoteException;

    void saveState(Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void enterAmbient(Bundle bundle) throws RemoteException;

    void exitAmbient() throws RemoteException;
}
