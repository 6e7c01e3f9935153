/*
 * Maps a map configuration to its location-search enabled flag.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.data.MapConfiguration

object LocationSearchEnabledMapper : Function1<MapConfiguration, Boolean> {
    override fun invoke(mapConfiguration: MapConfiguration) = mapConfiguration.isLocationSearchEnabled
}
