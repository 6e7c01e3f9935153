/*
 * Returns the map configuration for the view model's config name. The first call builds it from
 * fallback settings, stored settings and stored products, then caches it under that name, so later
 * loads return the same instance.
 */
package de.talnolor.map.viewmodel

import android.app.Application
import de.talnolor.maps.data.MapConfiguration
import talnolor.MapConfigurationCache
import talnolor.MapConfigurationHolder

class MapConfigurationLoader(private val model: MapViewModel) {
    suspend fun load(): MapConfiguration {
        val ctas = model.getApplication<Application>().applicationContext
        val name = model.configName
        // A cache hit skips every read below.
        var config = MapConfigurationCache.configurations[name]
        if (config == null) {
            val fallback = MapConfigurationCache.fallbackSettings
            val stored = MapConfigurationCache.readStoredSettings(ctas)
            val extras = MapConfigurationCache.readStoredProducts(ctas)
            config = MapConfigurationHolder(ctas, name, fallback, stored, extras)
            // After this line, any later load with the same name returns this object and reads
            // nothing from storage.
            MapConfigurationCache.configurations[name] = config
        }
        return config
    }
}
