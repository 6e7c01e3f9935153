/*
 * Handles two kinds of messages for a client supervisor's connection table, always under the
 * table's lock. Message what 0 unbinds and removes a connection nobody is waiting on, and what 1
 * treats a connection still in status 3 as timed out. Other codes return false, so the Handler's
 * own handleMessage takes them.
 */
package talnolor;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ServiceConnectionHandler implements Handler.Callback {
    public final ClientSupervisor supervisor;

    public ServiceConnectionHandler(ClientSupervisor clientSupervisor) {
        this.supervisor = clientSupervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            synchronized (this.supervisor.connections) {
                ComponentKey componentKey = (ComponentKey) message.obj;
                ConnectionState connectionState = (ConnectionState) this.supervisor.connections.get(componentKey);
                // On timeout, the error is logged with a fresh exception for its stack trace, and
                // the connection is told it was disconnected.
                if (connectionState != null && connectionState.status == 3) {
                    Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(String.valueOf(componentKey)), new Exception());
                    ComponentName componentName = connectionState.componentName;
                    // When no component name is known, one is built from the key's package and the
                    // class name "unknown".
                    if (componentName == null) {
                        NullChecks.checkNotNull(componentKey.packageName);
                        componentName = new ComponentName(componentKey.packageName, "unknown");
                    }
                    connectionState.onServiceDisconnected(componentName);
                }
            }
            return true;
        }
        synchronized (this.supervisor.connections) {
            ComponentKey componentKey2 = (ComponentKey) message.obj;
            ConnectionState connectionState2 = (ConnectionState) this.supervisor.connections.get(componentKey2);
            // A connection with pending entries is kept; an idle one is dropped from the table,
            // and unbound first if still bound.
            if (connectionState2 != null && connectionState2.pending.isEmpty()) {
                if (connectionState2.bound) {
                    // Removing the queued what-1 message for this key stops a later timeout from
                    // firing for a connection that is already unbound.
                    connectionState2.owner.handler.removeMessages(1, connectionState2.key);
                    ClientSupervisor clientSupervisor = connectionState2.owner;
                    clientSupervisor.connectionTracker.unbindService(clientSupervisor.context, connectionState2);
                    connectionState2.bound = false;
                    connectionState2.status = 2;
                }
                this.supervisor.connections.remove(componentKey2);
            }
        }
        return true;
    }
}
