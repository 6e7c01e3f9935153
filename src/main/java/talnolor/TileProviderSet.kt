/*
 * Builds the tile URL providers for one map mode during construction. Retina URLs are used on
 * retina screens when any are set, otherwise the plain URLs, and each provider gets its own
 * z-index. With offline support, construction also starts an archive download in the background
 * and registers that support under the mode id. Each provider cycles its requests through the
 * configured hosts and serves URLs only once enabled.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.pojo.MapMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.net.MalformedURLException
import java.net.URL

class TileProviderSet(val context: Context, val mapMode: MapMode, val mapComponent: MapComponent) {
    val tileProviders: MutableList<MapTileProvider> = ArrayList()
    val retina = TileUrlUtils.isRetina(context)

    init {
        val zIndexes: MutableSet<Float> = HashSet()
        // Retina URLs are used only on a retina device with a non-empty list; null entries are
        // skipped and get no provider.
        if (retina && mapMode.retinaUrls.size > 0) {
            for (i in mapMode.retinaUrls.indices) {
                if (mapMode.retinaUrls[i] != null) {
                    val url = TileUrlUtils.normalizeUrl(mapMode.retinaUrls[i])
                    // The z-index starts at the provider count plus 0.01 and rises by 0.01 until
                    // unused, so the first two providers get 0.01 and 1.01.
                    var zIndex = tileProviders.size + 0f
                    do {
                        zIndex += 0.01f
                    } while (zIndexes.contains(zIndex))
                    zIndexes.add(zIndex)
                    tileProviders.add(MapTileProvider(zIndex, 512, url))
                }
            }
        }
        // Plain URLs are the fallback when the device isn't retina or no retina URL produced a
        // provider.
        if (!retina || tileProviders.isEmpty()) {
            if (mapMode.urls.size > 0) {
                for (i in mapMode.urls.indices) {
                    if (mapMode.urls[i] != null) {
                        val url = TileUrlUtils.normalizeUrl(mapMode.urls[i])
                        // A plain URL gets 512-pixel tiles only on a retina device when the URL
                        // supports retina; otherwise it gets 256.
                        val tileSize = if (retina && TileUrlUtils.supportsRetina(url)) 512 else 256
                        var zIndex = tileProviders.size + 0f
                        do {
                            zIndex += 0.01f
                        } while (zIndexes.contains(zIndex))
                        zIndexes.add(zIndex)
                        tileProviders.add(MapTileProvider(zIndex, tileSize, url))
                    }
                }
            }
        }

        // Init Offline Archive Updater
        if (mapMode.offlineSupport != null) {
            val archiveUpdater = OfflineTileArchiveUpdater(context)
            val storage = OfflineTileStorage()
            // The download runs on Dispatchers.Default in a new scope that nothing keeps, so
            // construction returns before it finishes.
            CoroutineScope(Dispatchers.Default).launch {
                archiveUpdater.download(storage, null)
            }

            // Register offline support
            OfflineMapRegistry.getInstance().offlineSupports[mapMode.id] = mapMode.offlineSupport
        }
    }

    /**
     * Describes the offline archive target: a directory under the app's external "tiles" folder
     * named after the offline base package, left null when that name is empty.
     */
    inner class OfflineTileStorage : OfflineTileArchiveUpdater.TileDownloadSpec {
        var offlineDir: File? = null

        init {
            if (!TextUtils.isEmpty(getFileName())) {
                offlineDir = File(context.getExternalFilesDir("tiles"), getFileName())
            }
        }

        /**
         * Enabled only while the directory is known and not yet on disk.
         */
        override fun isEnabled(): Boolean {
            if (offlineDir != null && !offlineDir!!.exists()) {
                return true
            }
            return false
        }

        override fun getDownloadUrl(): String? {
            return null
        }

        override fun getFileName(): String {
            return if (mapMode.offlineSupport != null) mapMode.offlineSupport.basePackage else ""
        }

        override fun getTargetFileName(): String? {
            return null
        }
    }

    /**
     * Serves tile URLs for one layer, rotating over one URL per configured host.
     */
    inner class MapTileProvider(private val zIndex: Float, private val tileSize: Int, url: String) : TileUrlProvider {
        val urls: ArrayList<String> = ArrayList()
        @JvmField
        var enabled: Boolean = false
        /**
         * Starts at -1 so that the first getTileBaseUrl call picks index 0.
         */
        var hostIndex: Int = -1

        init {
            val hostParam = mapMode.hosts
            var hosts: Array<String>? = null
            if (hostParam != null) {
                if(!TextUtils.isEmpty(hostParam)) {
                    // Hosts come as a comma-separated list with trailing empty entries dropped, so
                    // "a,b," yields a and b. Each host fills the URL's "host" parameter.
                    hosts = hostParam.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                }
            }
            if(hosts != null) {
                for(host in hosts) {
                    urls.add(TileUrlUtils.replaceParam(url, "host", host))
                }
            } else {
                urls.add(url)
            }
        }

        override fun getID(): String {
            return mapMode.id
        }

        override fun getMaxZoomlevel(): Int {
            // Takes the smaller of the offline and mode maxima, or Int.MAX_VALUE when neither is
            // set; for example, 16 and 18 give 16.
            val modeZoom = if (mapMode.offlineSupport != null && mapMode.offlineSupport.maxZoomlevel != null) mapMode.offlineSupport.maxZoomlevel else Int.MAX_VALUE
            return if (mapMode.maxZoomlevel != null) minOf(modeZoom,mapMode.maxZoomlevel) else modeZoom
        }

        override fun getMinZoomlevel(): Int {
            // Takes the larger of both minima, or Int.MIN_VALUE when neither is set.
            val modeZoom = if (mapMode.offlineSupport != null && mapMode.offlineSupport.minZoomlevel != null) mapMode.offlineSupport.minZoomlevel else Int.MIN_VALUE
            return if (mapMode.minZoomlevel != null) maxOf(modeZoom,mapMode.minZoomlevel) else modeZoom
        }

        override fun getOfflineUrl(): String? {
            return if (mapMode.offlineSupport != null) {
                OfflineMapRegistry.getInstance().getOfflineUrl(context, mapMode.id)
            } else null
        }

        override fun getTileBaseUrl(): String {
            // Each call advances round-robin: with three URLs the indices go 0, 1, 2, 0.
            hostIndex = (hostIndex + 1) % urls.size
            val baseUrl = TileUrlUtils.resolveHost(urls.get(hostIndex))
            return UrlResolver.resolve(context, TileUrlUtils.withRetina(baseUrl, retina))
        }

        override fun getTileHeight(): Int {
            return tileSize
        }

        override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
            // Returns null until setEnabled(true) has been called.
            if(!enabled) return null
            val z = y
            // Passes y, zoom and x to buildTileUrl in that order; every tile request moves on to
            // the next host, and a malformed result yields null.
            val url = TileUrlUtils.buildTileUrl(z, zoom, x, getTileBaseUrl())
            return try {
                URL(url)
            } catch (exception: MalformedURLException) {
                null
            }
        }

        override fun getTileWidth(): Int {
            return tileSize
        }

        override fun getZIndex(): Float {
            return zIndex
        }

        override fun isOnlyOnline(): Boolean {
            return false
        }

        override fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * Alpha is stored as a percentage: 50 gives 0.5, and a missing value gives full opacity 1.
         */
        override fun getAlpha(): Float =
            mapMode.alpha?.div(100f)?: 1f
    }
}
