/*
 * Client proxy for a remote polyline delegate. Each method takes a data parcel, writes its
 * arguments in order and sends it under a fixed transaction code. Setters pass the parcel to
 * transactAndRecycle. Getters read the reply from transactForReply and recycle it before
 * returning. Booleans travel as ints. The codes and the write order must match the remote side, so
 * renumbering a code or reordering the writes breaks the call.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PolylineDelegateProxy extends RemoteProxyBase implements PolylineDelegate {
    public PolylineDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate");
    }

    @Override
    public final void remove() throws RemoteException {
        transactAndRecycle(obtainData(), 1);
    }

    @Override
    public final void setPoints(LinkedList linkedList) throws RemoteException {
        Parcel data = obtainData();
        // Sends the points as a typed list under code 3; setPointsList sends an ArrayList under
        // code 25 instead.
        data.writeTypedList(linkedList);
        transactAndRecycle(data, 3);
    }

    @Override
    public final void setWidth(float f) throws RemoteException {
        Parcel data = obtainData();
        data.writeFloat(f);
        transactAndRecycle(data, 5);
    }

    @Override
    public final float getWidth() throws RemoteException {
        // The reply carries one float, read before the parcel is recycled.
        Parcel reply = transactForReply(obtainData(), 6);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final void setColor(int i) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(i);
        transactAndRecycle(data, 7);
    }

    @Override
    public final int getColor() throws RemoteException {
        Parcel reply = transactForReply(obtainData(), 8);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void setZIndex(float f) throws RemoteException {
        Parcel data = obtainData();
        data.writeFloat(f);
        transactAndRecycle(data, 9);
    }

    @Override
    public final float getZIndex() throws RemoteException {
        Parcel reply = transactForReply(obtainData(), 10);
        float readFloat = reply.readFloat();
        reply.recycle();
        return readFloat;
    }

    @Override
    public final void setVisible(boolean z) throws RemoteException {
        Parcel data = obtainData();
        int i = ParcelHelper.initFlag;
        // true is written as 1 and false as 0.
        data.writeInt(z ? 1 : 0);
        transactAndRecycle(data, 11);
    }

    @Override
    public final boolean isVisible() throws RemoteException {
        Parcel reply = transactForReply(obtainData(), 12);
        int i = ParcelHelper.initFlag;
        int readInt = reply.readInt();
        boolean z = false;
        // Any nonzero reply counts as visible, so 2 reads as true and only 0 gives false.
        if (readInt != 0) {
            z = true;
        }
        reply.recycle();
        return z;
    }

    @Override
    public final void setGeodesic(boolean z) throws RemoteException {
        Parcel data = obtainData();
        int i = ParcelHelper.initFlag;
        data.writeInt(z ? 1 : 0);
        transactAndRecycle(data, 13);
    }

    @Override
    public final boolean equalsRemote(PolylineDelegate polylineDelegate) throws RemoteException {
        Parcel data = obtainData();
        // The other delegate is sent as a binder interface; the reply int from code 15 is the
        // result, nonzero meaning true.
        ParcelHelper.writeStrongInterface(data, polylineDelegate);
        Parcel reply = transactForReply(data, 15);
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }

    @Override
    public final int hashCodeRemote() throws RemoteException {
        Parcel reply = transactForReply(obtainData(), 16);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void setPointsList(ArrayList arrayList) throws RemoteException {
        Parcel data = obtainData();
        data.writeTypedList(arrayList);
        transactAndRecycle(data, 25);
    }

    @Override
    public final ArrayList getPoints() throws RemoteException {
        Parcel reply = transactForReply(obtainData(), 26);
        // Each point is rebuilt with PolylinePoint.CREATOR into a new list, so recycling the reply
        // afterwards leaves the returned list intact.
        ArrayList createTypedArrayList = reply.createTypedArrayList(PolylinePoint.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }
}
