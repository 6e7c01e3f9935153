/*
 * Adapts a GoogleMapComponent.MapTileFactory to the Maps SDK TileProvider interface, passing each
 * tile request's x, y and zoom unchanged to the factory and returning its tile.
 */
package talnolor;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class GoogleMapTileProvider implements TileProvider {

    public final GoogleMapComponent.MapTileFactory factory;

    public GoogleMapTileProvider(GoogleMapComponent.MapTileFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        return factory.createTile(x, y, zoom);
    }
}
