package talnolor

import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.data.MapConfiguration

/**
 * Loads the map engine's component by class name: the engines are separate libraries, and only the
 * one that ships with the app is on its class path.
 */
class MapComponentFactory private constructor() {

    /** The first engine whose component class is present. */
    fun getMapEngine(): MapEngine? = ENGINE_CLASSES.entries.firstOrNull { isPresent(it.value) }?.key

    private fun isPresent(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    companion object {
        private val ENGINE_CLASSES = linkedMapOf(
            MapEngine.HACON to "de.talnolor.haconmap.component.HaconMapComponent",
            MapEngine.MAPBOX to "de.talnolor.mapboxmap.component.MapboxMapComponent",
            MapEngine.GOOGLE to "de.talnolor.googlemap.component.GoogleMapComponent"
        )

        private val instance = MapComponentFactory()

        @JvmStatic
        fun getInstance(): MapComponentFactory = instance

        /** A new component of the engine class [className] for a map with [configuration]. */
        @JvmStatic
        fun createMapView(configuration: MapConfiguration, className: String): MapComponent =
            Class.forName(className).getConstructor(MapConfiguration::class.java).newInstance(configuration) as MapComponent

        /** The component class of [engine]. */
        @JvmStatic
        fun classNameOf(engine: MapEngine?): String = ENGINE_CLASSES[engine ?: MapEngine.GOOGLE]!!
    }
}
