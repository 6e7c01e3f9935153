/*
 * Binder proxy for the Google Play services dynamic object-wrapper interface.
 */
package talnolor;

import android.os.IBinder;

public final class ObjectWrapperProxy extends ObjectWrapperProxyBase implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
