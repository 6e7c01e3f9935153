/*
 * Fetches a map style as JSON over HTTP GET, stores its style and ld strings on the controller and
 * applies it. It then schedules follow-up work on the main thread. The model's switch flag is set
 * to true for the duration of the load and back to false in finally, whatever the outcome.
 */
package talnolor

import android.os.Handler
import android.util.Log
import android.os.Looper
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.utils.AppUtils
import org.json.JSONObject
import java.nio.charset.StandardCharsets

class StyleLoader : Runnable {
    private val owner: MapLayerController
    private val url: String?

    constructor(owner: MapLayerController, url: String?) {
        this.owner = owner
        this.url = url
    }

    override fun run() {
        val model = owner.mapViewModel
        model.setMaterialSwitchEnabled(true)
        try {
            val resolvedUrl = UrlResolver.resolve(owner.host, url)
            val data: ByteArray = Http.request(resolvedUrl, TalnolorDataTypes.HttpMethod.GET, null, null)
            val `object` = JSONObject(String(data, StandardCharsets.UTF_8))
            owner.style = `object`.optString("style", null)
            owner.ld = `object`.optString("ld", null)
            owner.applyStyle(`object`)
            if (owner.isReady()) {
                // A ready controller only gets a refresh posted. Otherwise the layer is replaced
                // with a new MapLayer, and the previous layer is handed to a switcher on the UI
                // thread.
                Handler(Looper.getMainLooper()).post(MapLayerRefresh(owner))
            } else {
                val prev: MapLayerController.MapLayer? = owner.layer
                owner.layer = talnolor.MapLayer()
                AppUtils.runOnUiThread(MapLayerSwitcher(owner, prev))
            }
            owner.loading = false
        } catch (e: Exception) {
            owner.loading = false
            Log.e("StyleLoader", "Failed to load map style", e)
        } finally {
            model.setMaterialSwitchEnabled(false)
        }

    }
}
