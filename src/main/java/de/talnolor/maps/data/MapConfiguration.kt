package de.talnolor.maps.data

import android.content.Context
import de.talnolor.maps.pojo.BoundingBox
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.MobilityMap
import de.talnolor.maps.pojo.NetworkHaitiLayer
import talnolor.MapConfigurationCache

/** The settings of one map, kept by name in the map configuration cache. */
class MapConfiguration(
    val name: String,
    val mapModes: List<MapMode> = emptyList(),
    val boundingBox: BoundingBox? = null,
    val boundingBoxMax: BoundingBox? = null,
    val isMaterialSwitcherEnabled: Boolean = true,
    val networkLayer: NetworkHaitiLayer? = null,
    val mobilityMapConfiguration: MobilityMap? = null
) {
    companion object {
        /** The configuration of that name; a name not configured gets the default settings. */
        @JvmStatic
        fun forName(context: Context, name: String): MapConfiguration =
            synchronized(MapConfigurationCache) { MapConfigurationCache.configurations.getOrPut(name) { MapConfiguration(name) } }
    }
}
