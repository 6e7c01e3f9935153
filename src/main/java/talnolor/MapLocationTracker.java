/*
 * Connects a positioning listener to a map view model. A found position zooms the map to that
 * point, an error is handed to LocationErrorRunnable on the UI thread, and a timeout is ignored.
 */
package talnolor;

import android.content.Context;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.AppUtils;

public final class MapLocationTracker {
    public final Context context;
    public final MapViewModel viewModel;
    public LocationTracker locationTracker;

    /**
     * Declared as an inner class rather than a static one, so it reads the enclosing tracker's
     * view model.
     */
    public final class LocationCallback implements de.talnolor.positioning.PositioningListener {
        public LocationCallback() {
        }

        /** The map whose view model this callback zooms. */
        public MapViewModel getViewModel() {
            return viewModel;
        }

        @Override
        public final void onError(de.talnolor.positioning.PositioningListener.PositioningError errorType) {
            // The handling is posted to the UI thread, and the error type itself is not passed on.
            AppUtils.runOnUiThread(new LocationErrorRunnable(0, this));
        }

        @Override
        public final void onLocationFound(GeoPositioning geoPositioning) {
            MapLocationTracker.this.viewModel.zoomToBuilder(new ZoomPositionBuilder().setBoundsValue(geoPositioning.getPoint()));
        }

        @Override
        public final void onTimeout() {
        }
    }

    public MapLocationTracker(Context context, MapViewModel mapViewModel) {
        this.viewModel = mapViewModel;
        this.context = context;
    }
}
