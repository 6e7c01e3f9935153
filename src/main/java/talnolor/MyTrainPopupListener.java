/*
 * Turns a tapped item of a stop's popup menu into a screen for that stop. The start-location item
 * opens a connection search from the stop. The board and info items open a one-tab station board
 * for the stop at the current time. The feeder and fetcher items also tie that board to the
 * journey the screen shows.
 */
package talnolor;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import java.util.Collections;

import de.talnolor.android.R;
import de.talnolor.data.RealtimeInfo;

/**
 * An item of a stop's popup menu in the journey details (MyTrainMenuListener): the stop's board,
 * its info or a trip from it.
 */
public final class MyTrainPopupListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Gives the navigation controller for both kinds of screen, and the journey for the feeder and
     * fetcher boards.
     */
    public final JourneyDetailsScreen2 screen;
    public final RealtimeInfo stop;

    public MyTrainPopupListener(JourneyDetailsScreen2 screen, RealtimeInfo stop) {
        this.screen = screen;
        this.stop = stop;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_take_location_as_start) {
            ConnectionSearchLauncher.Builder builder = new ConnectionSearchLauncher.Builder();
            // The stop is the search's start; the other two request fields stay null.
            builder.setRequest(new ConnectionRequest(stop.location, null, null));
            builder.start(FragmentNavigationUtils.getNavController(screen));
            return true;
        }
        LocationDetailsTab tab;
        if (id == R.id.menu_show_departure || id == R.id.menu_show_fetcher) {
            tab = LocationDetailsTab.DEPARTURE;
        } else if (id == R.id.menu_show_arrival || id == R.id.menu_show_feeder) {
            tab = LocationDetailsTab.ARRIVAL;
        } else if (id == R.id.menu_show_info) {
            tab = LocationDetailsTab.INFO;
        } else {
            // Returning false leaves an unknown item unhandled.
            return false;
        }
        // The flag is false only for ARRIVAL. A feeder item gives ARRIVAL and false, and a fetcher
        // item gives DEPARTURE and true.
        DepartureRequest request = new DepartureRequest(stop.location, new TalnolorDateTime(), tab != LocationDetailsTab.ARRIVAL);
        // Feeders and fetchers are the board's trains that connect with this journey.
        if (id == R.id.menu_show_feeder || id == R.id.menu_show_fetcher) {
            request.setJourney(screen.getJourney());
        }
        // The board gets just the chosen tab, and that tab is selected.
        LocationTabs tabs = new LocationTabs(Collections.singletonList(tab), tab);
        FragmentNavigationUtils.getNavController(screen).show(StationTableScreenFactory.create(tabs, request, true, false), 7);
        return true;
    }
}
