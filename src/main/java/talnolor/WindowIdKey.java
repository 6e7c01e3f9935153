/*
 * Identifies a window by the WindowId of a view, captured at construction. Two keys are equal when
 * their window ids are equal, and the hash follows the id.
 */
package talnolor;

import android.view.View;
import android.view.WindowId;

public final class WindowIdKey implements WindowIdentity {
    public final WindowId windowId;

    public WindowIdKey(View view) {
        this.windowId = view.getWindowId();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WindowIdKey) && ((WindowIdKey) obj).windowId.equals(this.windowId);
    }

    @Override
    public final int hashCode() {
        return this.windowId.hashCode();
    }
}
