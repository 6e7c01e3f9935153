/*
 * Runnable that swaps a layer on the owning controller's map. It removes the given old layer if
 * one exists. Then, unless the controller is hidden, it turns the crosshair off, adds layerToAdd,
 * zooms to savedBounds when they are set and notifies the listener with true. When the controller
 * is hidden, it only notifies the listener with false.
 */
package talnolor;

import de.talnolor.map.viewmodel.MapLiveDataUtils;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;

import java.lang.ref.Reference;

public final class MapLayerSwitcher implements Runnable {

    public final MapLayerController owner;
    public final MapLayerController.MapLayer layer;

    public MapLayerSwitcher(MapLayerController mapLayerController, MapLayerController.MapLayer mapLayer) {
        this.owner = mapLayerController;
        this.layer = mapLayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapLayerController mapLayerController = this.owner;
        MapComponent mapComponent = mapLayerController.mapComponent;
        MapLayerController.MapLayer mapLayer = this.layer;
        // A null layer means there is nothing to remove, for example on the first switch.
        if (mapLayer != null) {
            mapComponent.removeLayer(mapLayer);
        }
        // hidden is read when the runnable executes, so the controller's state at that moment
        // decides the branch, not its state at construction.
        if (!mapLayerController.hidden) {
            MapViewModel mapViewModel = mapLayerController.mapViewModel;
            MapLiveDataUtils.updateValue(mapViewModel.getCrosshairStateLiveData(), Boolean.FALSE);
            mapComponent.addLayer(mapLayerController.layerToAdd);
            if (mapLayerController.savedBounds != null) {
                // Zoom value is set to null and bounds are given, so the camera fits savedBounds
                // instead of using a fixed zoom.
                mapViewModel.zoomToBuilder(new ZoomPositionBuilder().setZoomValue(null).setBoundsValue(mapLayerController.savedBounds));
            }
            // The listener sits behind a Reference that may be null or already cleared, and both
            // cases skip the notification.
            Reference reference = mapLayerController.listenerRef;
            if (reference != null) {
                MapLayerController.LayerStateListener listener = (MapLayerController.LayerStateListener) reference.get();
                if (listener != null) {
                    listener.onLayerStateChanged(true);
                }
            }
            return;
        }
        Reference reference2 = mapLayerController.listenerRef;
        if (reference2 != null) {
            MapLayerController.LayerStateListener listener = (MapLayerController.LayerStateListener) reference2.get();
            if (listener != null) {
                listener.onLayerStateChanged(false);
            }
        }
    }
}
