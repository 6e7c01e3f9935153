package talnolor;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import de.talnolor.data.Connection;

public final class ActivityLocationHandler implements TariffOverviewAdapter.Listener {
    public final Activity activity;
    public final ViewNavigation searchProvider;
    public final Connection location;
    public final ConnectionRequest preferences;

    /**
     * What a tap on a tariff of the overview opens with (TariffInfoBoxClickListener): the activity
     * and navigation to open it in, and the connection and request handed to the tariff's link;
     * nothing here checks them for null.
     */
    public ActivityLocationHandler(FragmentActivity activity, ViewNavigation locationSource, Connection connection, ConnectionRequest connectionRequest) {
        this.activity = activity;
        this.searchProvider = locationSource;
        this.location = connection;
        this.preferences = connectionRequest;
    }
}
