/*
 * Wraps a remote object delegate so that equals and hashCode compare and hash through remote
 * calls.
 */
package talnolor;

import android.os.RemoteException;

public final class MarkerHandle {
    public final RemoteObjectDelegate delegate;

    public MarkerHandle(RemoteObjectDelegate delegate) {
        // Checked with Checks.checkNotNull before it is stored.
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any object that is not a MarkerHandle, null included, is unequal without a remote call.
        if (!(obj instanceof MarkerHandle)) {
            return false;
        }
        try {
            return this.delegate.isEqualTo(((MarkerHandle) obj).delegate);
        } catch (RemoteException e) {
            // A RemoteException from the remote call comes back as an unchecked
            // RemoteCallException.
            throw new RemoteCallException(e);
        }
    }

    @Override
    public final int hashCode() {
        try {
            return this.delegate.remoteHashCode();
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }
}
