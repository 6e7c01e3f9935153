// Stand-in for the map engine's component, which the app loads by class name through
// MapComponentFactory: it draws no tiles and keeps the markers, lines, camera position, tile providers and
// styled layers that the app's code gives it, so that tests can see what the map would show. Like the engine it reports
// to the screen's callback where its camera went (the part in view is what the camera was moved to
// take in, around a single point what a phone-sized view shows at the zoom; a move to the current position goes where HaconCameraEventFromZoomBuilder finds the device) and the markers that a test taps; the device's position found so shows in its view (LocationMarker). The live map's trains are markers of their own (LiveMarker),
// each where the app last moved it.
package de.talnolor.haconmap.component

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import de.talnolor.data.Journey2
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.marker.LiveMapMarker
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.view.BasicMapContent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import talnolor.AnimateLiveJourneysTask
import talnolor.CameraEventBuildCoroutine
import talnolor.HaconCameraEventFromZoomBuilder
import talnolor.LocationClickRunnable
import talnolor.LocationMarker
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.awaitPositioning
import talnolor.ZoomPositionCameraEvent
import talnolor.FollowTrainHandler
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
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.listener.MapEventCallback
import talnolor.MapLayerController
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow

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

    /** The device's position on the map, where the camera last went to it (LocationMarker, an overlay of the view). */
    var positionMarker: LocationMarker? = null
        private set

    override fun getView(context: Context): View = view ?: MapView(context).also { mapView ->
        view = mapView
        positionMarker = LocationMarker(context, mapView).also { mapView.overlays.add(it) }
    }

    override fun addMapData(mapData: MapData) {
        drawn.add(mapData)
    }

    override fun removeMapData(mapData: MapData) {
        drawn.remove(mapData)
    }

    override fun moveCamera(event: CameraEvent) {
        // A move to the current position goes where the device is, once the engine's camera event finds it.
        if (event is ZoomPositionBuilder && event.zoomCurrentPosition()) {
            val context = view?.context ?: return
            MainScope().launch {
                // Like the engine, it shows where the device is (its accuracy in metres).
                awaitPositioning(LocationServiceFactory.getLocationService(context))?.let { found ->
                    positionMarker?.onLocationChanged(android.location.Location("").apply {
                        latitude = found.point.latitude
                        longitude = found.point.longitude
                        accuracy = found.accuracy.toFloat()
                    })
                }
                CameraEventBuildCoroutine(HaconCameraEventFromZoomBuilder(event, null), context) { moveCamera(it) }.invokeSuspend()
            }
            return
        }
        (event as? ZoomPositionCameraEvent)?.let { position -> view?.let { position.onAttach(it) } }
        camera = event
        val points = event.bounds.filterNotNull()
        if (points.isNotEmpty()) {
            val zoom = zoomOf(points) ?: event.zoom ?: return
            callback?.onZoomChanged(zoom)
            callback?.onCameraChanged(if (points.size == 1) areaAround(points[0], zoom) else GeoRect(
                GeoPoint(points.minOf { it.latitudeE6 }, points.minOf { it.longitudeE6 }),
                GeoPoint(points.maxOf { it.latitudeE6 }, points.maxOf { it.longitudeE6 }),
            ))
        }
    }

    /** The part that a phone-sized view ([VIEW_WIDTH_PX] by [VIEW_HEIGHT_PX]) centred on [center] takes in at [zoom]. */
    private fun areaAround(center: GeoPoint, zoom: Float): GeoRect {
        val halfWidth = 180 * VIEW_WIDTH_PX / TILE_SIZE_PX / 2.0.pow(zoom.toDouble())
        val halfHeight = halfWidth * VIEW_HEIGHT_PX / VIEW_WIDTH_PX * cos(Math.toRadians(center.latitude))
        return GeoRect(GeoPoint(center.latitude - halfHeight, center.longitude - halfWidth), GeoPoint(center.latitude + halfHeight, center.longitude + halfWidth))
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

    /** A tap on the map at [point], away from any marker. */
    fun tapMap(point: GeoPoint) {
        callback?.onMapClicked(MapClickEvent(point))
    }

    /** A tap on a place of the map where no marker is (a sight, a stop of the base map), posted as the engine posts it. */
    fun tapPlace(location: Location) {
        val callback = callback ?: return
        view?.post(LocationClickRunnable(this, callback, location))
    }

    /** A live map train's marker: its icon, where it is and which way it heads. */
    class LiveMarker(var journey: Journey2, val icon: Bitmap?, var position: GeoPoint?) : LiveMapMarker {
        var direction = 0
        private var z = 0
        internal var task: AnimateLiveJourneysTask? = null

        override fun getZIndex() = z
        override fun setZIndex(zIndex: Int) { z = zIndex }

        // How the icon sits and reacts: nothing here draws it, and a test taps it through tapLiveMarker.
        override fun setIconAnchor(x: Float, y: Float) {}
        override fun setAnchorY(y: Float) {}
        override fun setDragEnabled(enabled: Boolean) {}
        override fun setClickable(clickable: Boolean) {}
        override fun setFlat(flat: Boolean) {}
    }

    /** The live map's train markers on the map now, each where the app placed it last. */
    val liveMarkers = LinkedHashSet<LiveMarker>()

    override fun createLiveMapMarker(bitmap: Bitmap?, journey: Journey2, marker: MapMarker, context: Context, content: BasicMapContent): LiveMapMarker {
        // It shows once the app places it (updateJourneyMarker), in place of the one before.
        marker.journeyParams?.commonMarker?.source?.let { liveMarkers.remove(it) }
        return LiveMarker(journey, bitmap, null)
    }

    override fun hasJourneyMarker(marker: MapMarker) = marker.journeyParams?.commonMarker?.source is LiveMarker

    override fun updateJourneyMarker(journey: Journey2, point: GeoPoint?, marker: MapMarker, task: AnimateLiveJourneysTask, direction: Int) {
        val live = marker.journeyParams?.commonMarker?.source as LiveMarker? ?: return
        live.journey = journey
        live.position = point
        live.direction = direction
        live.task = task
        liveMarkers.add(live)
    }

    override fun updateJourneyMarkerState(journey: Journey2?, marker: MapMarker, followTrainHandler: FollowTrainHandler, content: BasicMapContent) {
        liveMarkers.remove(marker.journeyParams?.commonMarker?.source)
    }

    /** Centres the camera on the followed train's marker. */
    override fun resetFollowedMarker(followTrainHandler: FollowTrainHandler, task: AnimateLiveJourneysTask, key: String?) {
        liveMarkers.firstOrNull { it.journey.journey.handle?.data == key }?.position?.let { camera = ZoomPositionBuilder().setBoundsValue(it) }
    }

    override fun updateMarker(marker: LiveMapMarker) {}

    /** A tap on a live map train's marker, which opens its flyout as the engine's marker click does. */
    fun tapLiveMarker(marker: LiveMarker) {
        marker.task?.showFlyout(NearbyJourneyParams(marker.journey))
    }

    private companion object {
        const val VIEW_WIDTH_PX = 1080.0
        const val VIEW_HEIGHT_PX = 1920.0
        const val TILE_SIZE_PX = 256.0
    }
}
