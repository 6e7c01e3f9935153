package talnolor;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    public Context context;

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        rl0 customTabsSession = null;
        // With no context set, the method skips all setup and throws IllegalStateException.
        if (this.context != null) {
            bb3 service = null;
            if (iBinder != null) {
                IInterface queryLocalInterface = iBinder.queryLocalInterface(bb3.d);
                // A local interface is used directly; otherwise a proxy is built around the
                // binder.
                if (queryLocalInterface == null || !(queryLocalInterface instanceof bb3)) {
                    service = new bb3.a.a_2(iBinder);
                } else {
                    service = (bb3) queryLocalInterface;
                }
            }
            CustomTabsHelper.Connection connection = (CustomTabsHelper.Connection) this;
            try {
                // A RemoteException from g1 is ignored, so session setup still goes ahead.
                service.g1();
            } catch (RemoteException unused) {
            }
            ol0 callback = new ol0();
            try {
                if (service.I(callback)) {
                    customTabsSession = new rl0(service, callback, componentName);
                }
            } catch (RemoteException unused2) {
            }
            connection.helper.session = customTabsSession;
            return;
        }
        throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
    }
}
