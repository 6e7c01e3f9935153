/*
 * Holds a zero flag constant and the system tap timeout in milliseconds.
 */
package talnolor;

import android.view.ViewConfiguration;

public final class ViewConfigDefaults {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Read once, when the class initialises.
     */
    public static final long TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
}
