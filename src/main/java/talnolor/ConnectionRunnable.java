/*
 * Handles the outcome of a connection attempt for the client registered under the manager's key.
 * On success it marks the manager as connecting and requests the remote service. A client that
 * requires sign-in is asked with the account accessor and attempt value; any other client is asked
 * with its connectionless scopes. A failed result, or a SecurityException while fetching the
 * service, is reported to the wrapped target.
 */
package talnolor;

import android.util.Log;

public final class ConnectionRunnable implements Runnable {

    public final ConnectionManager manager;
    public final ConnectionResult result;

    public ConnectionRunnable(ConnectionManager manager, ConnectionResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void run() {
        final ConnectionManager manager = this.manager;
        final WrappedTarget wrapped = (WrappedTarget) manager.owner.clients.get(manager.key);
        // If no client is registered under the key any more, the result is dropped.
        if (wrapped == null) {
            return;
        }

        final ConnectionResult result = this.result;
        // Error code 0 counts as success. Any other code is passed on unchanged in the else
        // branch.
        boolean success = result.errorCode == 0;
        if (success) {
            manager.connecting = true;

            Api.Client client = manager.client;
            if (client.requiresSignIn()) {
                if (manager.connecting) {
                    AccountAccessor accessor = manager.accountAccessor;
                    // Without an account accessor nothing is requested, and the method returns in
                    // either case.
                    if (accessor != null) {
                        client.getRemoteService(accessor, manager.attempt);
                    }
                }
                return;
            }
            try {
                client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
            } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                client.disconnect("Failed to get service from broker.");
                // After disconnecting, the broker failure is reported as a new result with code 10
                // instead of the original result.
                wrapped.onConnectionFailed(new ConnectionResult(10), null);
            }
        } else {
            wrapped.onConnectionFailed(result, null);
        }
    }

}
