/*
 * Wraps a static refresh of one map component as a Runnable, so the refresh can run wherever a
 * Runnable is accepted.
 */
package talnolor;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class MapRefreshRunnable implements Runnable {
    public final GoogleMapComponent mapComponent;

    public MapRefreshRunnable(GoogleMapComponent googleMapComponent) {
        this.mapComponent = googleMapComponent;
    }

    @Override
    public final void run() {
       GoogleMapComponent.refresh(this.mapComponent);
    }
}
