/*
 * Binder interface that receives a result as a progress adapter with callback data.
 */
package talnolor;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void onResult(ProgressAdapter progressAdapter, CallbackData data);
}
