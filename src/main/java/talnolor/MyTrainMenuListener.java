/*
 * Builds the popup menu for a stop in the journey details list. It inflates the full action set,
 * removes the entries that the app configuration or the stop's realtime data rule out, and routes
 * clicks to MyTrainPopupListener for the same screen and stop.
 */
package talnolor;

import android.content.Context;
import android.view.View;

import android.view.Menu;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.PopupMenu;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.RealtimeInfo;

public final class MyTrainMenuListener implements JourneyDetailsAdapter.StopClickListener {
    public final Object target;

    public MyTrainMenuListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void showMenu(View view, RealtimeInfo realtimeInfo) {
        // The listener only works for a JourneyDetailsScreen2 target; any other object fails this
        // cast.
        JourneyDetailsScreen2 screen = (JourneyDetailsScreen2) this.target;
        Context context = screen.requireContext();
        PopupMenu popup = new PopupMenu(context, view);
        SupportMenuInflater inflater = new SupportMenuInflater(context);
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.haf_mytrain_actions, menu);
        // When station-table calls are prevented, the departure and arrival items give way to the
        // info item; otherwise the info item is removed.
        if (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
            menu.removeItem(R.id.menu_show_departure);
            menu.removeItem(R.id.menu_show_arrival);
        } else {
            menu.removeItem(R.id.menu_show_info);
        }
        if (MainConfig.instance.isStartLocationRestricted()) {
            menu.removeItem(R.id.menu_take_location_as_start);
        }
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false)) {
            // An index of -1 means the stop has no feeder, so the feeder item is removed; when a
            // feeder exists, it replaces the arrival item. The fetcher case below mirrors this
            // against the departure item.
            if (realtimeInfo.feederIndex == -1) {
                menu.removeItem(R.id.menu_show_feeder);
            } else {
                menu.removeItem(R.id.menu_show_arrival);
            }
            if (realtimeInfo.fetcherIndex == -1) {
                menu.removeItem(R.id.menu_show_fetcher);
            } else {
                menu.removeItem(R.id.menu_show_departure);
            }
        } else {
            menu.removeItem(R.id.menu_show_feeder);
            menu.removeItem(R.id.menu_show_fetcher);
        }
        popup.setOnMenuItemClickListener(new MyTrainPopupListener(screen, realtimeInfo));
        // Showing needs the anchor view; without one PopupMenu throws.
        popup.show();
    }
}
