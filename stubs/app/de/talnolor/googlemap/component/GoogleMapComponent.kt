package de.talnolor.googlemap.component

import com.google.android.gms.maps.model.Tile

/**
 * Stand-in for the Google Maps engine's component, a separate library that is not in this build:
 * it holds only what the app's own Google-side files name (the tile factory that
 * GoogleMapTileProvider asks for tiles). It is no map component: the engine stand-in that
 * MapComponentFactory loads first is HaconMapComponent.
 */
class GoogleMapComponent private constructor() {
    /** Makes the tile at x, y of a zoom level (null: none there). */
    fun interface MapTileFactory {
        fun createTile(x: Int, y: Int, zoom: Int): Tile?
    }
}
