package de.talnolor.maps.component

import android.content.Context
import android.view.View
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.listener.MapEventCallback
import talnolor.MapLayerController

/**
 * A map engine as the screens use it. The engines come in by class name (MapComponentFactory), so
 * the app's code talks to them only through this interface.
 */
interface MapComponent {
    /** The engine's view, made in the screen's context on the first call. */
    fun getView(context: Context): View

    /** Draws the shapes and location markers of [mapData]. */
    fun addMapData(mapData: MapData)

    /** Takes the shapes and markers of [mapData] off the map again. */
    fun removeMapData(mapData: MapData)

    /** Moves the camera to the position (bounds, zoom, bearing) that [event] gives. */
    fun moveCamera(event: CameraEvent)

    /** Where the engine reports marker taps and camera moves (MapScreen.MapEventHandler). */
    fun setMapCallback(callback: MapEventCallback)

    /** Draws the tiles of [provider] (a map mode's or a layer's). */
    fun addTileProvider(provider: TileUrlProvider)

    fun removeTileProvider(provider: TileUrlProvider)

    /** Draws a styled layer (MapLayerController). */
    fun addLayer(layer: MapLayerController.MapLayer?)

    fun removeLayer(layer: MapLayerController.MapLayer?)

    /** Runs [callback] once the map is loaded (at once when it already is). */
    fun runWhenMapIsLoaded(callback: Runnable)
}
