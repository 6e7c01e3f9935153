/*
 * Holds a handler bound to the main looper, created along with the holder.
 */
package talnolor;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerHolder {
    public final Handler mainHandler = HandlerFactory.create(Looper.getMainLooper());
}
