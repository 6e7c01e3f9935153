/*
 * Holds live-map settings as LiveData. When the current map configuration asks for persistent
 * settings, each new value is written to a store keyed by the settings id, and then it is
 * published.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData
import android.text.TextUtils
import talnolor.LiveMapSettings
import talnolor.SettingsStore

class LiveMapSettingsObserver(private val model: MapViewModel) : MutableLiveData<LiveMapSettings?>() {
    override fun setValue(settings: LiveMapSettings?) {
        if (model.mapConfiguration.value?.saveSettingsPersistent == true) {
            val config = model.mapConfiguration.value
            // Null settings or a null configuration skip storage, but the value is still published
            // below.
            if (settings != null && config != null) {
                SettingsStore.getStore(config, "livemapsettings_${settings.id}").run {
                    put("livemapenabled", "${settings.enabled}")
                    put("zugposmode", "${settings.zugPosMode.ordinal}")
                    put("networklayer", "${settings.networkLayerEnabled}")
                    // Only enabled products with a non-empty id are kept and joined with "|"; for
                    // example, two such products with ids a and b give "a|b".
                    put("productbits", settings.liveMapProducts.filter { it.enabled && !TextUtils.isEmpty(it.id) }.joinToString("|", transform = { it.id.orEmpty() }))
                }
            }
        }
        // This runs whether or not anything was stored, so observers get every value.
        super.setValue(settings)
    }
}
