/*
 * Forwards map fragment lifecycle calls, view creation, ambient mode and state saving to a remote
 * IMapFragmentDelegate over a Binder. Each method writes its arguments into a parcel from
 * obtainParcel and sends it with a fixed transaction code. Calls that return data use
 * transactWithReply and recycle the reply after reading it. The remote side receives arguments in
 * the order they are written, so the write order in each method must not change.
 */
package talnolor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends RemoteProxyBase implements MapFragmentDelegate {
    public MapFragmentDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void inflate(RemoteObjectWrapper bitmapDescriptor, GoogleMapOptions googleMapOptions, Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        // Arguments are written as binder, then options, then bundle; reordering them changes what
        // the remote side receives.
        ParcelHelper.writeBinder(data, bitmapDescriptor);
        ParcelHelper.writeParcelable(data, googleMapOptions);
        ParcelHelper.writeParcelable(data, bundle);
        transact(data, 2);
    }

    @Override
    public final void requestMap(MapCallback iObjectWrapper) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeBinder(data, iObjectWrapper);
        transact(data, 12);
    }

    @Override
    public final void onStart() throws RemoteException {
        transact(obtainParcel(), 14);
    }

    @Override
    public final void enterAmbient(Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, bundle);
        transact(data, 13);
    }

    @Override
    public final void onResume() throws RemoteException {
        transact(obtainParcel(), 7);
    }

    @Override
    public final void onPause() throws RemoteException {
        transact(obtainParcel(), 15);
    }

    @Override
    public final void onStop() throws RemoteException {
        transact(obtainParcel(), 6);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transact(obtainParcel(), 5);
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        transact(obtainParcel(), 16);
    }

    @Override
    public final MapViewWrapper createView(RemoteObjectWrapper bitmapDescriptor, RemoteObjectWrapper bitmapDescriptor2, Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeBinder(data, bitmapDescriptor);
        ParcelHelper.writeBinder(data, bitmapDescriptor2);
        ParcelHelper.writeParcelable(data, bundle);
        Parcel reply = transactWithReply(data, 4);
        // The strong binder is read and wrapped before the reply is recycled, because the reply
        // cannot be read after recycling.
        MapViewWrapper view = MapViewWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, bundle);
        transact(data, 3);
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transact(obtainParcel(), 9);
    }

    @Override
    public final void saveState(Bundle bundle) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, bundle);
        // The bundle is both sent and refilled from the reply, so it must be non-null whenever the
        // reply flag is set.
        Parcel reply = transactWithReply(data, 10);
        // A nonzero flag means state follows in the reply and is read into the caller's bundle;
        // with zero, the bundle is left as passed in.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void exitAmbient() throws RemoteException {
        transact(obtainParcel(), 8);
    }
}
