package talnolor;

import android.content.Context;

/**
 * Creates an IconSelector bound to a context and an activity-result host.
 */
public interface IconSelectorFactory {
    IconSelector create(Context context, ActivityResultHost host);
}
