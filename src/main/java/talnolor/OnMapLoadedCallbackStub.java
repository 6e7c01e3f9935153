/*
 * Binder stub for the Google Maps map-loaded callback interface. On transaction code 1 it marks
 * the shared loaded state as loaded and calls onMapLoaded on each callback still reachable through
 * its weak reference. It then clears the list and writes a reply with no exception. Any other code
 * returns false without touching the state.
 */
package talnolor;

import android.os.Parcel;
import android.os.RemoteException;

import de.talnolor.googlemap.component.GoogleMapComponent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public abstract class OnMapLoadedCallbackStub extends MarkerClickStub {
    public OnMapLoadedCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel reply) {
        if (i == 1) {
            // The concrete subclass must be a MapLoadedHost whose listeners field holds the
            // component's LoadedState.
            GoogleMapComponent.LoadedState loadedState = (GoogleMapComponent.LoadedState) ((MapLoadedHost) this).listeners;
            // Setting loaded and draining the list happen under one lock, so other code that
            // synchronizes on this state sees both steps together.
            synchronized (loadedState) {
                loadedState.loaded = true;
                Iterator iterator = loadedState.callbacks.iterator();
                while (iterator.hasNext()) {
                    CallbackHolder callbackHolder = (CallbackHolder) ((WeakReference) iterator.next()).get();
                    // Callbacks that were already garbage collected yield null and are skipped.
                    if (callbackHolder != null) {
                        try {
                            callbackHolder.callback.onMapLoaded();
                        } catch (RemoteException e) {
                            // RemoteException is rethrown unchecked. This stops the loop, so the
                            // list is then not cleared and no reply is written.
                            throw new RuntimeRemoteException(e);
                        }
                    }
                }
                // Clearing the list keeps callbacks already notified from being called again.
                loadedState.callbacks.clear();
            }
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
