/*
 * Forwards each state change from the monitor to the host's Handler as message code 1 carrying the
 * boxed flag.
 */
package talnolor;

import android.os.Handler;

public final class HandlerMessenger implements StateMonitor.Listener {

    public HandlerMessenger(HandlerHost host) {
        this.host = host;
    }

    @Override
    public final void onStateChanged(boolean state) {
        Handler handler = this.host.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(state)));
    }

    public final HandlerHost host;
}
