/*
 * Calls a remote ground overlay delegate over a Binder. Each method fills a parcel from
 * obtainParcel and sends it with a fixed transaction code, reading a reply only where a value
 * comes back.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GroundOverlayDelegateProxy extends RemoteProxyBase implements GroundOverlayDelegate {
    public GroundOverlayDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate");
    }

    @Override
    public final int remoteHashCode() throws RemoteException {
        Parcel data = obtainParcel();
        Parcel reply = transactWithReply(data, 20);
        int readInt = reply.readInt();
        // The reply is recycled after its int is read, so nothing may read it afterwards.
        reply.recycle();
        return readInt;
    }

    @Override
    public final void dispose() throws RemoteException {
        transact(obtainParcel(), 1);
    }

    @Override
    public final boolean remoteEquals(GroundOverlayDelegate iGroundOverlayDelegate) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeBinder(data, iGroundOverlayDelegate);
        Parcel reply = transactWithReply(data, 19);
        // Any nonzero int in the reply counts as equal, and zero as not equal.
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }
}
