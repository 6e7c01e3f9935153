/*
 * Sets a live-map flag from a map configuration alone: true when the live-map button is on and at
 * least one of the connection and journey filters is off.
 */
package de.talnolor.map.viewmodel

import de.talnolor.maps.data.MapConfiguration
import androidx.lifecycle.MediatorLiveData

class LiveMapButtonState(private val liveValue: MediatorLiveData<Boolean>) : Function1<MapConfiguration, Unit> {
    override fun invoke(mapConfig: MapConfiguration) {
        val liveConfig = mapConfig.liveMapConfiguration
        // A null live-map configuration gives false.
        liveValue.value = liveConfig?.run { livemapButton && (!connectionFilter || !journeyFilter) } ?: false
    }
}
