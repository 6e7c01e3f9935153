/*
 * Binder proxy for the Google Play services fused location callback interface, named by its
 * descriptor.
 */
package talnolor;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends LocationCallbackProxyBase implements FusedLocationCallback {
    public FusedLocationCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
