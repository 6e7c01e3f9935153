/*
 * Callback that stores a received map configuration on the screen and then applies it to that
 * screen.
 */
package talnolor

import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapConfiguration

internal class MapConfigurationConsumer(private val screen: MapScreen) :
  Function1<MapConfiguration, Unit> {
  override fun invoke(configKey: MapConfiguration) {
    screen.configuration = configKey
    screen.applyConfiguration(configKey)
  }
}
