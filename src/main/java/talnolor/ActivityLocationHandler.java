package talnolor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.Connection;

public final class ActivityLocationHandler implements ConnectionActionRunner.Handler {
    public final Activity activity;
    public final ViewNavigation searchProvider;
    public final Connection location;
    public final ConnectionRequest preferences;

    /**
     * The activity, location source, connection and request are kept as given for the handler's
     * later use; nothing here checks them for null.
     */
    public ActivityLocationHandler(FragmentActivity activity, ViewNavigation locationSource, Connection connection, ConnectionRequest connectionRequest) {
        this.activity = activity;
        this.searchProvider = locationSource;
        this.location = connection;
        this.preferences = connectionRequest;
    }
}
