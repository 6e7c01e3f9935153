package talnolor;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface that converts a bitmap into a descriptor on the remote side.
 */
public interface BitmapDescriptorProvider extends IInterface {
    /**
     * Passes the given bitmap to the remote side and returns the wrapped result.
     */
    IObjectWrapper toBitmapDescriptor(final Bitmap image) throws RemoteException;
}
