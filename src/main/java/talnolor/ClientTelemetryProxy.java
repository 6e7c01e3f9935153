/*
 * Binder proxy that passes a fixed remote interface descriptor for the client telemetry service to
 * ServiceProxy.
 */
package talnolor;

import android.os.IBinder;

public final class ClientTelemetryProxy
        extends ServiceProxy
{
    public ClientTelemetryProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
