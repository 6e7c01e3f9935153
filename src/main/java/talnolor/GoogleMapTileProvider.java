package talnolor;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class GoogleMapTileProvider extends TileProviderBase {

    public final TileFactory factory;

    public GoogleMapTileProvider(GoogleMapComponent.MapTileFactory factory) {
        this.factory = factory;
    }

    /**
     * Every tile request is delegated to the factory given at construction.
     */
    @Override
    public final Tile getTile(int x, int y, int zoom) {
        return factory.createTile(x, y, zoom);
    }
}
