package talnolor;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.RealtimeInfo;

/**
 * Builds the popup menu for a stop in the journey details.
 */
public final class MyTrainMenuListener implements StopListAdapter.StopClickListener, StopDetailsView.StopClickListener {
    /**
     * It must be a JourneyDetailsScreen; showMenu casts it.
     */
    public final Object target;

    public MyTrainMenuListener(Object obj) {
        this.target = obj;
    }

    @Override
    public final void showMenu(View view, RealtimeInfo realtimeInfo) {
        JourneyDetailsScreen2 screen = (JourneyDetailsScreen2) this.target;
        Context context = screen.requireContext();
        MenuPopup popup = new MenuPopup(context, view);
        CompatMenuInflater inflater = new CompatMenuInflater(context);
        MenuBuilder menu = popup.menu;
        inflater.inflate(R.menu.haf_mytrain_actions, menu);
        // If station tables are blocked, the departure and arrival items give way to the info
        // item; otherwise info is removed.
        if (MainConfig.instance.getBoolean("PREVENT_STATIONTABLE_CALL", false)) {
            menu.removeItem(R.id.menu_show_departure);
            menu.removeItem(R.id.menu_show_arrival);
        } else {
            menu.removeItem(R.id.menu_show_info);
        }
        if (MainConfig.instance.isStartLocationRestricted()) {
            menu.removeItem(R.id.menu_take_location_as_start);
        }
        // A feeder replaces the arrival item, and a fetcher the departure item. An index of -1
        // means there is none, and then its item is removed.
        if (MainConfig.instance.getBoolean("LOCATIONINFO_SHOW_FEEDER_AND_FETCHER", false)) {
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
        popup.itemClickListener = new MyTrainPopupListener(screen, realtimeInfo);
        androidx.appcompat.view.menu.i helper = popup.helper;
        int shown = 0;
        // The popup is shown only when it is already showing or has an anchor; otherwise showing
        // it is an error.
        if (!helper.b()) {
            if (helper.f != null) {
                helper.d(0, 0, false, false);
                shown = 1;
            }
        } else {
            shown = 1;
        }
        if (shown == 0) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }
}
