package talnolor

import android.content.Context
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.pojo.BaseHaitiLayer
import java.net.MalformedURLException
import java.net.URL

/**
 * The tiles of a HAITI layer for the keys shown on it ([setTileUrls]); its URL template's $(keys)
 * takes them, comma-separated. A change of the keys is reported to [onUpdate] (the map reloads the
 * tiles), no keys left to [onRemove].
 */
class TileLayer internal constructor(
    private val context: Context,
    val layer: BaseHaitiLayer,
    private val onRemove: TileProviderListener,
    private val onUpdate: TileUrlMapper
) : TileUrlProvider {
    private var keys: Set<String> = emptySet()
    private var enabled = true

    fun setTileUrls(keys: Set<String>) {
        if (keys == this.keys) return
        this.keys = keys
        if (keys.isEmpty()) onRemove.onRemoved(this) else onUpdate.apply(this)
    }

    override fun getID(): String = layer.id

    override fun getMaxZoomlevel(): Int = layer.maxZoomlevel ?: Int.MAX_VALUE

    override fun getMinZoomlevel(): Int = layer.minZoomlevel ?: Int.MIN_VALUE

    override fun getOfflineUrl(): String? = null

    override fun getTileBaseUrl(): String =
        UrlResolver.resolve(context, TileUrlUtils.replaceParam(TileUrlUtils.normalizeUrl(layer.url), "keys", keys.sorted().joinToString(",")))

    override fun getTileHeight(): Int = 256

    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
        if (!enabled || keys.isEmpty() || layer.url == null) return null
        return try {
            URL(TileUrlUtils.buildTileUrl(y, zoom, x, getTileBaseUrl()))
        } catch (e: MalformedURLException) {
            null
        }
    }

    override fun getTileWidth(): Int = 256

    override fun getZIndex(): Float = 100f

    override fun isOnlyOnline(): Boolean = true

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun getAlpha(): Float = layer.alpha?.div(100f) ?: 1f
}

/** Tells the map that a tile layer has nothing left to show. */
class TileProviderListener(private val onRemove: (TileUrlProvider) -> Unit) {
    fun onRemoved(provider: TileUrlProvider) = onRemove(provider)
}
