/*
 * Hands the emergency-menu action a Context by casting the stored host object to BaseActivity on
 * each call.
 */
package talnolor;

import android.content.Context;

import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;

public final class ActivityContextProvider implements ShowEmergencyMenuAction.ContextProvider {
    public final Object host;

    public ActivityContextProvider(Object obj) {
        this.host = obj;
    }

    @Override
    public final Context getContext() {
        // Throws ClassCastException if host is not a BaseActivity.
        BaseActivity activity = (BaseActivity) this.host;
        return activity;
    }
}
