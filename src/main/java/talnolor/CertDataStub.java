/*
 * Answers binder transactions for the certificate-data interface by reading from the CertDataImpl
 * subclass. Code 1 replies with a wrapper object, code 2 replies with the stored hash, and any
 * other code is reported as unhandled.
 */
package talnolor;

import android.os.Parcel;

public abstract class CertDataStub extends BaseBinderStub implements ICertData {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            // The cast requires every concrete subclass to be CertDataImpl; any other subclass
            // fails here with ClassCastException.
            RemoteObjectWrapper wrapper = ((CertDataImpl) this).getBytesWrapper();
            reply.writeNoException();
            ParcelHelper.writeStrongInterface(reply, wrapper);
        } else {
            if (code != 2) {
                return false;
            }
            CertDataImpl certData = (CertDataImpl) this;
            reply.writeNoException();
            reply.writeInt(certData.hash);
        }
        return true;
    }
}
