/*
 * Builds a VIEW intent that opens the app's main class with a connection request or a departure
 * request serialized into its extras. The extras also carry time-based and search-based flags and
 * an optional dynamic shortcut. The constructor used sets source to 2 for a connection and 1 for a
 * departure. getLocationName uses source to pick the connection's target name or the departure's
 * start name.
 */
package talnolor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.talnolor.main.TalnolorApp;

public final class LaunchIntentBuilder {

    public boolean searchBased;
    public final int source;
    public boolean timeBased;
    public String shortcutKey;
    public String shortcutType;
    public ConnectionRequest request;
    public DepartureRequest locationRequest;

    public LaunchIntentBuilder(ConnectionRequest request) {
        this.request = request;
        source = 2;
    }

    public LaunchIntentBuilder(DepartureRequest locationRequest) {
        this.locationRequest = locationRequest;
        source = 1;
    }

    public final Intent buildIntent(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClass(context, TalnolorApp.class);
        intent.addFlags(268435456);
        intent.addFlags(536870912);
        Bundle bundle = new Bundle();
        ConnectionRequest request = this.request;
        // Source is worked out again from whether request is set, not read from the field; the two
        // agree while request keeps its constructor value.
        bundle.putInt("de.talnolor.android.source", request != null ? 2 : 1);
        bundle.putString("de.talnolor.android.requestdata", request != null ? request.serialize2(0) : locationRequest.serialize2(0));
        bundle.putBoolean("de.talnolor.android.time", timeBased);
        bundle.putBoolean("de.talnolor.android.search", searchBased);
        // Shortcut extras are written only when both type and key are set.
        if (shortcutType != null) {
            String shortcutKey = this.shortcutKey;
            if (shortcutKey != null) {
                bundle.putString("de.talnolor.android.dynamicshortcut.key", shortcutKey);
                bundle.putString("de.talnolor.android.dynamicshortcut.type", shortcutType);
            }
        }
        intent.putExtras(bundle);
        return intent;
    }

    public final String getLocationName() {
        int source = this.source;
        if (source != 1) {
            if (source != 2) {
                // Only a source other than 1 or 2 reaches this, and the two constructors set only
                // those values.
                return "";
            }
            return request.getTargetLocation().getName();
        }
        return locationRequest.getStartLocation().getName();
    }
}
