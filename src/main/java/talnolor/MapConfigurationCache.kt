package talnolor

import android.content.Context
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.maps.pojo.Map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The map configurations loaded so far, by name, and the stored settings they are made of: the maps
 * of the app's map settings file (assets/[FILE_NAME]) and the live map products they share.
 */
object MapConfigurationCache {
    const val FILE_NAME = "map_configurations.json"

    val configurations = HashMap<String, MapConfiguration>()

    /** The settings of a map that the file does not name: all defaults. */
    val fallbackSettings: Map get() = Map(name = "default")

    @Serializable
    private class StoredSettings(val maps: List<Map> = emptyList(), val livemapProducts: List<LiveMapProduct> = emptyList())

    private val json = Json { ignoreUnknownKeys = true }

    private fun read(context: Context): StoredSettings =
        context.assets.open(FILE_NAME).use { json.decodeFromString(StoredSettings.serializer(), it.readBytes().decodeToString()) }

    fun readStoredSettings(context: Context): List<Map> = read(context).maps

    fun readStoredProducts(context: Context): List<LiveMapProduct> = read(context).livemapProducts

    /** Whether the settings file configures a map named [name]. */
    fun hasConfiguration(context: Context, name: String): Boolean = readStoredSettings(context).any { it.name == name }
}

/**
 * The configuration of the map [name]: its stored settings, else the fallback ones under that name.
 * A live map without products of its own shows the shared live map products. It keeps no context:
 * the cache outlives the screens that load it.
 */
class MapConfigurationHolder(
    @Suppress("UNUSED_PARAMETER") context: Context,
    name: String,
    fallback: Map,
    stored: List<Map>,
    products: List<LiveMapProduct>
) : MapConfiguration(stored.firstOrNull { it.name == name } ?: fallback.copy(name = name)) {
    init {
        map.livemap?.takeIf { it.products.isEmpty() }?.let { map.livemap = it.copy(products = products) }
    }
}
