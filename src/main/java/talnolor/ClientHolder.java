/*
 * Holds one remote handle, checked for null when constructed.
 */
package talnolor;

public final class ClientHolder {
    public final RemoteHandle client;

    public ClientHolder(RemoteHandle remoteHandle) {
        Preconditions.checkNotNull(remoteHandle);
        this.client = remoteHandle;
    }
}
