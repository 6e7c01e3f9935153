/*
 * Puts the app's map content on a Google MapView: locations as markers, lines and circles as
 * shapes, URL tile providers as tile overlays and live trains as rotating markers, and reports
 * taps and camera moves to the MapEventCallback. Until getMapAsync hands over the GoogleMap,
 * additions are only recorded in drawn and tiles, with markers kept off the map and shapes and
 * overlays left out. The posted refresh then draws them on the map and replays a waiting camera
 * move. Camera moves also wait for the view to have a width, and runWhenMapIsLoaded queues work
 * until the map has loaded.
 */
package de.talnolor.googlemap.component

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.data.Location
import de.talnolor.data.Journey2
import de.talnolor.maps.MapCircle
import de.talnolor.maps.MapLine
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.data.MapData
import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.events.LocationGeoEvent
import de.talnolor.maps.events.MapClickEvent
import de.talnolor.maps.listener.MapEventCallback
import de.talnolor.maps.marker.LiveMapMarker
import de.talnolor.maps.marker.MapMarker
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.awaitPositioning
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.findViewTreeLifecycleOwner
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import de.talnolor.maps.LocationParams
import talnolor.AbstractMapMarker
import talnolor.AnimateLiveJourneysTask
import talnolor.FollowTrainHandler
import talnolor.GoogleMapTileProvider
import talnolor.LocationClickRunnable
import talnolor.MapLayerController
import talnolor.MapRefreshRunnable

/**
 * The Google Maps engine (play-services-maps), which MapComponentFactory loads by class name where
 * no other engine ships. What the app gives it before the map is ready and laid out is kept and
 * drawn once it is (MapRefreshRunnable).
 */
class GoogleMapComponent(val configuration: MapConfiguration) : MapComponent {

    /** Makes the tile at x, y of a zoom level (null: none there). */
    fun interface MapTileFactory {
        fun createTile(x: Int, y: Int, zoom: Int): Tile?
    }

    /**
     * Made by the first getView call and returned by every later one.
     */
    private var view: MapView? = null
    /**
     * Null until getMapAsync delivers the map; while it is null, the adding methods only record
     * what they were given.
     */
    private var map: GoogleMap? = null
    private var callback: MapEventCallback? = null
    /**
     * Work queued by runWhenMapIsLoaded, run in order and then cleared by the map-loaded callback.
     */
    private val pendingWhenLoaded = ArrayList<Runnable>()

    /** The markers and shapes of each map data on the map, to take off again. */
    private val drawn = LinkedHashMap<MapData, List<Any>>()
    /**
     * Each tile provider with its overlay, or null when the provider was added before the map was
     * ready; refresh replaces those nulls with overlays.
     */
    private val tiles = LinkedHashMap<TileUrlProvider, TileOverlay?>()
    private val layers = LinkedHashSet<MapLayerController.MapLayer>()
    /**
     * The live markers made by createLiveMapMarker, searched by resetFollowedMarker for the
     * followed train.
     */
    private val liveMarkers = LinkedHashSet<LiveMarker>()
    /**
     * Only the latest move that came too early is kept; an earlier one is overwritten.
     */
    private var pendingCamera: CameraEvent? = null

    /**
     * Null until getView has made the map view.
     */
    val context: Context? get() = view?.context

    /**
     * The context given on later calls is not used, since the view already exists; onCreate gets
     * no saved state.
     */
    override fun getView(context: Context): View = view ?: MapView(context).also { mapView ->
        view = mapView
        mapView.onCreate(null)
        // The engine's view follows the lifecycle of the screen it shows on.
        mapView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // The lifecycle currently observed, so attaching again under the same lifecycle adds
            // no second observer.
            private var observed: Lifecycle? = null
            // Passes each lifecycle event to the matching MapView method; other events are
            // ignored.
            private val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> mapView.onStart()
                    Lifecycle.Event.ON_RESUME -> mapView.onResume()
                    Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                    Lifecycle.Event.ON_STOP -> mapView.onStop()
                    Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                    else -> {}
                }
            }

            override fun onViewAttachedToWindow(v: View) {
                val lifecycle = mapView.findViewTreeLifecycleOwner()?.lifecycle
                // With no lifecycle owner in the view tree the view is not driven by lifecycle
                // events at all.
                if (lifecycle == null || lifecycle == observed) return
                // Under a new lifecycle owner the old observer comes off first, so events come
                // from one screen only.
                observed?.removeObserver(observer)
                observed = lifecycle.also { it.addObserver(observer) }
            }

            // Detaching keeps the observer, so the view still gets ON_DESTROY from its lifecycle.
            override fun onViewDetachedFromWindow(v: View) {}
        })
        // From here on map is set, and the listeners report to whatever callback is set when an
        // event happens, not when they were registered.
        mapView.getMapAsync { ready ->
            map = ready
            // The listener's return value decides whether the map's own handling of the tap still
            // runs (see onMarkerClick).
            ready.setOnMarkerClickListener { onMarkerClick(it) }
            // A tap on a place of the map (a station, a sight) shows it as a location of its own.
            ready.setOnPoiClickListener { poi ->
                callback?.let { mapView.post(LocationClickRunnable(this, it, Location(name = poi.name, geoPoint = poi.latLng.geoPoint))) }
            }
            // Taps are reported only while a callback is set.
            ready.setOnMapClickListener { callback?.onMapClicked(MapClickEvent(it.geoPoint)) }
            // Reports the camera once it has come to rest, not on every frame of a move.
            ready.setOnCameraIdleListener { reportCamera(ready) }
            // After the queue is cleared, runWhenMapIsLoaded runs new work at once.
            ready.setOnMapLoadedCallback {
                pendingWhenLoaded.forEach { it.run() }
                pendingWhenLoaded.clear()
            }
            // The redraw is posted, so it runs on a later pass of the main loop, after this
            // callback has returned.
            mapView.post(MapRefreshRunnable(this))
        }
        // A move that came before the view had its size goes once it has.
        mapView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            pendingCamera?.let { pendingCamera = null; moveCamera(it) }
        }
    }

    /** The locations' markers keep their settings until the map is ready, which places them then (refresh). */
    override fun addMapData(mapData: MapData) {
        // Locations without a geo point get no marker: three locations, one without a point, give
        // two markers.
        val markers = markers(mapData)
        // With a map the markers are added and the shapes drawn now; without one only the markers
        // are kept, and refresh adds shapes later.
        drawn[mapData] = markers + (map?.let { map -> markers.forEach { it.addToMap(map) }; shapes(map, mapData) } ?: emptyList())
    }

    override fun removeMapData(mapData: MapData) {
        // Takes each marker and shape of the data off the map; data that was never added does
        // nothing.
        drawn.remove(mapData)?.forEach { remove(it) }
    }

    private fun markers(mapData: MapData): List<PlaceMarker> =
        mapData.locations.mapNotNull { params -> params.location.geoPoint?.let { PlaceMarker(params, it) } }

    /**
     * Only MapLine and MapCircle are drawn, and other shape types are skipped. A line width of 0
     * or less keeps the library's default width.
     */
    private fun shapes(map: GoogleMap, mapData: MapData): List<Any> =
        mapData.mapShapes.mapNotNull { shape ->
            when (shape) {
                is MapLine -> map.addPolyline(PolylineOptions().addAll(shape.lineAsList.map { it.latLng }).color(shape.color).zIndex(shape.zIndex)
                    .apply { if (shape.width > 0) width(shape.width) })
                is MapCircle -> map.addCircle(CircleOptions().center(shape.center.latLng).radius(shape.radius.toDouble())
                    .fillColor(shape.colorBg).strokeColor(shape.colorFg).strokeWidth(shape.width).zIndex(shape.zIndex))
                else -> null
            }
        }

    /**
     * Place markers are marked invalid instead of being removed here; Google markers, polylines
     * and circles are taken off the map; anything else is ignored.
     */
    private fun remove(item: Any) {
        when (item) {
            is AbstractMapMarker -> item.markInvalid()
            is Marker -> item.remove()
            is com.google.android.gms.maps.model.Polyline -> item.remove()
            is com.google.android.gms.maps.model.Circle -> item.remove()
        }
    }

    /**
     * Returns true when the tap was handled, so the map skips its default of centring on the
     * marker and showing its info window; false leaves the tap to that default.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
        when (val tag = marker.tag) {
            is de.talnolor.maps.LocationParams -> callback?.onLocationClicked(LocationGeoEvent(tag.location, tag))
            is LiveMarker -> tag.task?.showFlyout(NearbyJourneyParams(tag.journey))
            else -> return false
        }
        return true
    }

    /**
     * Reports the zoom first, then the visible area as a GeoRect from its south-west to its
     * north-east corner.
     */
    private fun reportCamera(map: GoogleMap) {
        callback?.onZoomChanged(map.cameraPosition.zoom)
        val bounds = map.projection.visibleRegion.latLngBounds
        callback?.onCameraChanged(GeoRect(bounds.southwest.geoPoint, bounds.northeast.geoPoint))
    }

    override fun moveCamera(event: CameraEvent) {
        // Before the map is ready and laid out, the last move waits for it (refresh).
        val map = map?.takeIf { view?.width ?: 0 > 0 } ?: return run { pendingCamera = event }
        // A move to the current position goes where the device is once it is found.
        if (event is de.talnolor.maps.component.ZoomPositionBuilder && event.zoomCurrentPosition()) {
            // Without a view there is no context to ask for the position, and the move is dropped.
            val context = context ?: return
            // If positioning finds no position, the result is null and the camera stays where it
            // is.
            MainScope().launch {
                awaitPositioning(LocationServiceFactory.getLocationService(context))?.let {
                    // Repeats the move with the found point as its only bound and the
                    // current-position flag cleared, so this second call takes the normal path
                    // below.
                    moveCamera(de.talnolor.maps.component.ZoomPositionBuilder().applyFrom(event).setZoomCurrentPosition(false).setBoundsValue(it.point))
                }
            }
            return
        }
        // Null bounds are dropped, and with no point left the camera does not move.
        val points = event.bounds.filterNotNull()
        val update = when {
            points.isEmpty() -> return
            // One point: centre on it at the event's zoom, or at the current zoom when the event
            // has none.
            points.size == 1 -> CameraUpdateFactory.newLatLngZoom(points[0].latLng, event.zoom ?: map.cameraPosition.zoom)
            else -> CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().apply { points.forEach { include(it.latLng) } }.build(), view!!.width, view!!.height, 0)
        }
        // Animates the move or jumps straight there, as the event asks.
        if (event.isAnimated) map.animateCamera(update) else map.moveCamera(update)
    }

    override fun setMapCallback(callback: MapEventCallback) {
        this.callback = callback
    }

    override fun addTileProvider(provider: TileUrlProvider) {
        // Removing first keeps one overlay per provider when the same provider is added again.
        removeTileProvider(provider)
        // Stored as null while the map is not ready; refresh adds the overlay later.
        tiles[provider] = map?.let { overlay(it, provider) }
    }

    override fun removeTileProvider(provider: TileUrlProvider) {
        // A provider that was never drawn (null overlay) or never added is simply dropped.
        tiles.remove(provider)?.remove()
    }

    /**
     * Transparency is one minus the provider's alpha: alpha 0.8 gives transparency 0.2.
     */
    private fun overlay(map: GoogleMap, provider: TileUrlProvider): TileOverlay? =
        map.addTileOverlay(TileOverlayOptions().zIndex(provider.getZIndex()).transparency(1 - provider.getAlpha())
            .tileProvider(GoogleMapTileProvider(MapTileFactory { x, y, zoom ->
                // Outside its zoom levels, or where it has no tile, the provider draws nothing.
                provider.getTileUrl(x, y, zoom)?.takeIf { zoom in provider.getMinZoomlevel()..provider.getMaxZoomlevel() }
                    ?.let { url -> runCatching { Tile(provider.getTileWidth(), provider.getTileHeight(), url.readBytes()) }.getOrNull() }
            })))

    /** A styled layer has no tiles of its own here: it is kept while it is on the map. */
    override fun addLayer(layer: MapLayerController.MapLayer?) {
        // A null layer is ignored.
        layer?.let { layers.add(it) }
    }

    override fun removeLayer(layer: MapLayerController.MapLayer?) {
        layers.remove(layer)
    }

    override fun runWhenMapIsLoaded(callback: Runnable) {
        // With the map set and the queue empty the work runs now, even before the map has loaded;
        // otherwise it goes behind the queued work, which the load callback runs in order.
        if (map != null && pendingWhenLoaded.isEmpty()) callback.run() else pendingWhenLoaded.add(callback)
    }

    /** A location's marker; a tap on it goes to the map's callback with its [params]. */
    inner class PlaceMarker(val params: LocationParams, point: GeoPoint) :
        AbstractMapMarker(null, this@GoogleMapComponent, point, params.title ?: params.location.name) {
        /**
         * A params icon, when given, replaces the marker's default icon.
         */
        init {
            params.icon?.let { icon = it }
        }

        override fun addToMap(googleMap: GoogleMap) {
            super.addToMap(googleMap)
            // The tag lets onMarkerClick find the params; it is set after super.addToMap has
            // placed the marker.
            marker?.tag = params
        }
    }

    /** A live map train's marker: a Google marker that the train's icon shows on, once placed. */
    inner class LiveMarker(var journey: Journey2, private val bitmap: Bitmap?) : LiveMapMarker {
        /**
         * Null until the first show places the marker.
         */
        var marker: Marker? = null
        var task: AnimateLiveJourneysTask? = null
        /**
         * These settings are kept here so that a marker placed later starts with them; each setter
         * also applies its value to an already placed marker.
         */
        private var z = 0
        private var anchorX = 0.5f
        private var anchorY = 0.5f
        private var clickable = true
        private var flat = false

        override fun getZIndex() = z
        override fun setZIndex(zIndex: Int) { z = zIndex; marker?.zIndex = zIndex.toFloat() }
        override fun setIconAnchor(x: Float, y: Float) { anchorX = x; anchorY = y; marker?.setAnchor(x, y) }
        override fun setAnchorY(y: Float) = setIconAnchor(anchorX, y)
        override fun setDragEnabled(enabled: Boolean) { marker?.isDraggable = enabled }
        /**
         * Takes effect on the next show, through the marker's tag.
         */
        override fun setClickable(clickable: Boolean) { this.clickable = clickable }
        override fun setFlat(flat: Boolean) { this.flat = flat; marker?.isFlat = flat }

        /** Shows the marker at [point], heading [direction] degrees; placed on the map on the first call. */
        fun show(map: GoogleMap, point: GeoPoint, direction: Int) {
            // On the first call adds the marker with the kept anchor, flat flag, z and icon; if
            // addMarker returns null nothing is shown, and later calls reuse the placed marker.
            val placed = marker ?: map.addMarker(MarkerOptions().position(point.latLng).anchor(anchorX, anchorY).flat(flat).zIndex(z.toFloat())
                .apply { bitmap?.let { icon(BitmapDescriptorFactory.fromBitmap(it)) } })?.also { marker = it } ?: return
            // A null tag makes onMarkerClick return false, so taps on a non-clickable train are
            // left to the map's default handling.
            placed.tag = this.takeIf { clickable }
            placed.position = point.latLng
            placed.rotation = direction.toFloat()
            // Makes the marker visible again after updateJourneyMarkerState has hidden it.
            placed.isVisible = true
        }
    }

    /**
     * The old marker is taken off the map and out of liveMarkers before the new one is made and
     * registered.
     */
    override fun createLiveMapMarker(bitmap: Bitmap?, journey: Journey2, marker: MapMarker, context: Context, content: BasicMapContent): LiveMapMarker {
        // The new icon takes the old marker's place.
        (marker.journeyParams?.commonMarker?.source as? LiveMarker)?.let { old ->
            old.marker?.remove()
            liveMarkers.remove(old)
        }
        return LiveMarker(journey, bitmap).also { liveMarkers.add(it) }
    }

    /**
     * True only when the map marker is backed by a LiveMarker from this component.
     */
    override fun hasJourneyMarker(marker: MapMarker) = marker.journeyParams?.commonMarker?.source is LiveMarker

    override fun updateJourneyMarker(journey: Journey2, point: GeoPoint?, marker: MapMarker, task: AnimateLiveJourneysTask, direction: Int) {
        // Map markers that are not backed by a LiveMarker are ignored.
        val live = marker.journeyParams?.commonMarker?.source as? LiveMarker ?: return
        live.task = task
        live.journey = journey
        // Without a map or a point only the task and journey change; the marker moves on a later
        // update.
        map?.let { map -> point?.let { live.show(map, it, direction) } }
    }

    /**
     * Hides the train's marker; the next updateJourneyMarker with a point shows it again.
     */
    override fun updateJourneyMarkerState(journey: Journey2?, marker: MapMarker, followTrainHandler: FollowTrainHandler, content: BasicMapContent) {
        (marker.journeyParams?.commonMarker?.source as? LiveMarker)?.marker?.isVisible = false
    }

    override fun resetFollowedMarker(followTrainHandler: FollowTrainHandler, task: AnimateLiveJourneysTask, key: String?) {
        // Finds the followed train by comparing its journey handle's data with key; if nothing
        // matches or the marker was never placed, the camera stays put.
        val followed = liveMarkers.firstOrNull { it.journey.journey.handle?.data == key }?.marker ?: return
        map?.animateCamera(CameraUpdateFactory.newLatLng(followed.position))
    }

    /** The live marker's settings are applied to its Google marker as they change. */
    override fun updateMarker(marker: LiveMapMarker) {}

    companion object {
        /** Draws what was given before the map was ready: the map data and the tiles. */
        @JvmStatic
        fun refresh(component: GoogleMapComponent) {
            // Does nothing until the map exists.
            val map = component.map ?: return
            // For each map data, everything except place markers is taken off and redrawn, and its
            // place markers are added to the map, so the entry holds its markers and fresh shapes.
            component.drawn.replaceAll { data, items ->
                items.filterNot { it is PlaceMarker }.forEach { component.remove(it) }
                val markers = items.filterIsInstance<PlaceMarker>().onEach { it.addToMap(map) }
                markers + component.shapes(map, data)
            }
            // Every provider gets a new overlay, and the old one, if any, is taken off first.
            component.tiles.replaceAll { provider, overlay -> overlay?.remove(); component.overlay(map, provider) }
            // A waiting camera move is replayed; moveCamera keeps it waiting again if the view
            // still has no width.
            component.pendingCamera?.let { component.pendingCamera = null; component.moveCamera(it) }
        }

        /**
         * Converts between the app's GeoPoint and the Google LatLng type, latitude and longitude
         * unchanged.
         */
        private val GeoPoint.latLng get() = LatLng(latitude, longitude)
        private val LatLng.geoPoint get() = GeoPoint(latitude, longitude)
    }
}
