/*
 * Binder stub that answers transaction code 1: it wraps the incoming marker binder, asks the
 * listener whether it handled the click, and replies 1 or 0. Other codes return false as
 * unhandled.
 */
package talnolor;

import android.os.Parcel;

public abstract class OnMarkerClickListenerStub
        extends MarkerClickStub
{
    public OnMarkerClickListenerStub()
    {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply)
    {
        switch (code)
        {
            default:
            {
                return false;
            }

            case 1:
            {
                MarkerDelegate marker = MarkerDelegateStub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);

                // Assumes this stub is a MarkerClickListenerImpl; any other subclass fails here
                // with ClassCastException.
                MarkerClickListenerImpl impl = (MarkerClickListenerImpl)this;
                MarkerWrapper wrapper = new MarkerWrapper(marker);

                boolean handled = impl.listener.onMarkerClick(wrapper);

                reply.writeNoException();
                reply.writeInt(handled ? 1 : 0);

                return true;
            }
        }
    }
}
