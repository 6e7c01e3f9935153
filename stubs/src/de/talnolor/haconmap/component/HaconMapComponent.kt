// Stand-in for the map engine's component, which the app loads by class name through
// MapComponentFactory: it draws no tiles and keeps the markers, lines, camera position, tile providers and
// styled layers that the app's code gives it, so that tests can see what the map would show. Like the engine it reports
// to the screen's callback where its camera went (the part in view is what the camera was moved to
// take in) and the markers that a test taps.
package de.talnolor.haconmap.component

import android.content.Context
import android.view.View
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.haconmap.view.MapView
import de.talnolor.maps.MapLine
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.listener.MapEventCallback
import talnolor.MapLayerController
import kotlin.math.ln

class HaconMapComponent(val configuration: MapConfiguration) : MapComponent {

    private var view: MapView? = null
    private var callback: MapEventCallback? = null
    private val drawn = LinkedHashSet<MapData>()

    /** The camera position last moved to. */
    var camera: CameraEvent? = null
        private set

    /** The locations that have a marker on the map, in drawing order. */
    val markers: List<Location> get() = drawn.flatMap { data -> data.locations.map { it.location } }

    /** The lines drawn on the map. */
    val lines: List<MapLine> get() = drawn.flatMap { it.mapShapes.filterIsInstance<MapLine>() }

    /** The tiles the app asked to draw (map modes and layers), in the order they were added. */
    val tileProviders = ArrayList<TileUrlProvider>()

    /** The styled layers on the map. */
    val layers = ArrayList<MapLayerController.MapLayer>()

    override fun getView(context: Context): View = view ?: MapView(context).also { view = it }

    override fun addMapData(mapData: MapData) {
        drawn.add(mapData)
    }

    override fun removeMapData(mapData: MapData) {
        drawn.remove(mapData)
    }

    override fun moveCamera(event: CameraEvent) {
        camera = event
        val points = event.bounds.filterNotNull()
        if (points.isNotEmpty()) {
            callback?.onZoomChanged(zoomOf(points) ?: event.zoom ?: return)
            callback?.onCameraChanged(GeoRect(
                GeoPoint(points.minOf { it.latitudeE6 }, points.minOf { it.longitudeE6 }),
                GeoPoint(points.maxOf { it.latitudeE6 }, points.maxOf { it.longitudeE6 }),
            ))
        }
    }

    /**
     * The zoom level at which a phone-wide view ([VIEW_WIDTH_PX]) takes in the longitudes of
     * [points], as the engine fits bounds; null for a single point.
     */
    private fun zoomOf(points: List<GeoPoint>): Float? {
        val span = (points.maxOf { it.longitude } - points.minOf { it.longitude }).takeIf { it > 0 } ?: return null
        return ln(360 / span * VIEW_WIDTH_PX / TILE_SIZE_PX).toFloat() / ln(2f)
    }

    override fun addTileProvider(provider: TileUrlProvider) {
        tileProviders.remove(provider)
        tileProviders.add(provider)
    }

    override fun removeTileProvider(provider: TileUrlProvider) {
        tileProviders.remove(provider)
    }

    override fun addLayer(layer: MapLayerController.MapLayer?) {
        layer?.let { layers.add(it) }
    }

    override fun removeLayer(layer: MapLayerController.MapLayer?) {
        layers.remove(layer)
    }

    override fun setMapCallback(callback: MapEventCallback) {
        this.callback = callback
    }

    /** No tiles to load: the map counts as loaded. */
    override fun runWhenMapIsLoaded(callback: Runnable) = callback.run()

    /** A tap on the marker of [location], reported as the engine reports it. */
    fun tapMarker(location: Location) {
        val params = drawn.flatMap { it.locations }.first { it.location == location }
        callback?.onLocationClicked(LocationGeoEvent(location, params))
    }

    private companion object {
        const val VIEW_WIDTH_PX = 1080.0
        const val TILE_SIZE_PX = 256.0
    }
}
