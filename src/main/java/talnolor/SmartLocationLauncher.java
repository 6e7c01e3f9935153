package talnolor;

import android.content.Context;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.utils.LocationUtils;

/**
 * Takes the user to a destination from anywhere that has a context: the app opens (see
 * LaunchIntentBuilder) on the connections from the current position to it, departing now.
 */
public final class SmartLocationLauncher {
    public static void launch(SmartLocationCandidate candidate, Context context) {
        ConnectionRequest request = new ConnectionRequest(LocationUtils.createCurrentPosition(context), candidate.getLocation(), null);
        request.setNow(true);
        LaunchIntentBuilder builder = new LaunchIntentBuilder(request);
        builder.searchBased = true;
        context.startActivity(builder.buildIntent(context));
    }
}
