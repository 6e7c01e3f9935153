/*
 * Turns off map locating on the view model and then forwards the chosen location, with its int
 * argument unchanged, to the screen's own location-selection listener.
 */
package talnolor;

import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.planner.screen.ConnectionRequestScreen;

public final class LocationSelectListener implements OnLocationSelectedListener {
    public final ConnectionRequestScreen screen;
    public final MapViewModel mapViewModel;

    public LocationSelectListener(ConnectionRequestScreen screen, MapViewModel mapViewModel) {
        this.screen = screen;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void onLocationSelected(Location location, int i) {
        int flag = ConnectionRequestScreen.INIT_FLAG;
        ConnectionRequestScreen screen = this.screen;
        screen.getClass();
        // Disabling locating comes before the forward, so the screen's listener already sees
        // locating turned off.
        mapViewModel.setLocateEnabled(false);
        screen.locationSelectionListener.onLocationSelected(location, i);
    }
}
