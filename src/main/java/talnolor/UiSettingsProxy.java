/*
 * Client-side binder proxy for the maps UI settings interface. Each method takes a parcel from the
 * base class, writes exactly one int, and sends it with transact under a code that differs for
 * every method. Setters write their boolean as 1 or 0, and the reset methods always write 0.
 * Failures of the remote call surface as RemoteException.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class UiSettingsProxy extends RemoteProxyBase implements UiSettingsDelegate {
    public UiSettingsProxy(IBinder iBinder) {
        // The interface descriptor passed to the base class names the remote interface these calls
        // are made against.
        super(iBinder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    @Override
    public final void resetCompass() throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(0);
        transact(parcel, 2);
    }

    @Override
    public final void setCompassEnabled(boolean z) throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(z ? 1 : 0);
        transact(parcel, 6);
    }

    @Override
    public final void resetZoomControls() throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(0);
        transact(parcel, 3);
    }

    @Override
    public final void resetScroll() throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(0);
        transact(parcel, 1);
    }

    @Override
    public final void resetRotate() throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(0);
        transact(parcel, 16);
    }

    @Override
    public final void setMyLocationEnabled(boolean z) throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(z ? 1 : 0);
        transact(parcel, 7);
    }

    @Override
    public final void resetTilt() throws RemoteException {
        Parcel parcel = obtainParcel();
        int i = ParcelHelper.initMarker;
        parcel.writeInt(0);
        transact(parcel, 18);
    }
}
