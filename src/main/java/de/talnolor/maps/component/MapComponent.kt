package de.talnolor.maps.component

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey2
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.LiveMapMarker
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.view.BasicMapContent
import talnolor.AnimateLiveJourneysTask
import talnolor.FollowTrainHandler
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

    /**
     * Places the live map's marker of [journey]'s train, with [bitmap] as its icon, at the train's
     * position, in place of [marker]'s marker before (AnimateLiveJourneysTask.updateMarkerIcon).
     */
    fun createLiveMapMarker(bitmap: Bitmap?, journey: Journey2, marker: MapMarker, context: Context, content: BasicMapContent): LiveMapMarker?

    /** [marker]'s train has a marker of this map. */
    fun hasJourneyMarker(marker: MapMarker): Boolean

    /**
     * Shows [marker]'s marker at [point], heading as [direction] says (degrees); a tap on it opens
     * the train's flyout through [task].
     */
    fun updateJourneyMarker(journey: Journey2, point: GeoPoint?, marker: MapMarker, task: AnimateLiveJourneysTask, direction: Int)

    /** Takes [marker]'s marker off the map while its train is hidden or gone; it keeps its place for [updateJourneyMarker]. */
    fun updateJourneyMarkerState(journey: Journey2?, marker: MapMarker, followTrainHandler: FollowTrainHandler, content: BasicMapContent)

    /** Keeps the camera on the followed train's marker ([key], its journey's handle). */
    fun resetFollowedMarker(followTrainHandler: FollowTrainHandler, task: AnimateLiveJourneysTask, key: String?)

    /** The map that draws the markers, where a marker's changed settings are applied ([updateMarker]). */
    val commonMap: MapComponent get() = this

    /** Ends the engine's own following of the device position; an engine without one has none to end. */
    fun cancelTrackingMode() {}

    /** Draws [marker] again with its changed settings. */
    fun updateMarker(marker: LiveMapMarker)
}
