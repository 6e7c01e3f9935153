package talnolor

import de.talnolor.maps.data.MapConfiguration

/** The map configurations loaded so far, by name. */
object MapConfigurationCache {
    val configurations = HashMap<String, MapConfiguration>()
}
