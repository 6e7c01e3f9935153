package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import org.json.JSONObject
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import de.talnolor.data.Location

/**
 * A styled layer of the map engine: its style document (under [host]) is loaded by StyleLoader,
 * and MapLayerSwitcher puts the new layer on the map in place of the old one (unless the layer is
 * [hidden]), zooming back to [savedBounds] and telling the listener.
 */
class MapLayerController(
    @JvmField val mapViewModel: MapViewModel,
    @JvmField val mapComponent: MapComponent,
    val host: String?
) {
    /** A layer as the engine draws it. */
    interface MapLayer

    fun interface LayerStateListener {
        fun onLayerStateChanged(active: Boolean)
    }

    var style: String? = null
    var ld: String? = null

    /** The style document last loaded. */
    var styleDocument: JSONObject? = null
        private set

    /** The layer on the map, or about to be put there. */
    var layer: MapLayer? = null
        set(value) {
            field = value
            layerToAdd = value
        }

    @JvmField
    var layerToAdd: MapLayer? = null

    var loading = false

    @JvmField
    var hidden = false

    @JvmField
    var savedBounds: Array<GeoPoint>? = null

    @JvmField
    var listenerRef: Reference<LayerStateListener>? = null

    fun applyStyle(document: JSONObject) {
        styleDocument = document
    }

    /**
     * Puts the layer of [location] on the map: its style document is loaded off the UI thread
     * (StyleLoader), and [listener] hears when the layer shows.
     */
    fun show(location: Location, listener: LayerStateListener?) {
        val point = location.geoPoint ?: return
        hidden = false
        listenerRef = listener?.let { WeakReference(it) }
        loading = true
        Thread(StyleLoader(this, "reachability?lat=${point.latitude}&lon=${point.longitude}")).start()
    }

    /** Takes the layer off the map; the listener hears false. */
    fun hide() {
        hidden = true
        MapLayerSwitcher(this, layer).run()
    }

    /** The layer is on the map already: a new style only refreshes it. */
    fun isReady(): Boolean = layer != null && !loading && !hidden
}

/** A layer that the map engine draws in the loaded style of its controller. */
class MapLayer : MapLayerController.MapLayer

/** Draws the controller's layer again in its new style. */
class MapLayerRefresh(private val owner: MapLayerController) : Runnable {
    override fun run() {
        owner.layer?.let {
            owner.mapComponent.removeLayer(it)
            owner.mapComponent.addLayer(it)
        }
    }
}
