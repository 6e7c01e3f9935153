/*
 * Creates a new, empty WindowInsets.Builder through a static helper.
 */
package talnolor;

import android.view.WindowInsets;

public final class WindowInsetsHelper {

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }
}
