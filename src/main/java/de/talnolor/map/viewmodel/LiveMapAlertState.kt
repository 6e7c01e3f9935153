/*
 * Recomputes a live-map Boolean whenever a map data snapshot arrives, using the view model's
 * current live-map configuration.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MediatorLiveData
import talnolor.MapDataSnapshot

class LiveMapAlertState(private val liveValue: MediatorLiveData<Boolean>, private val model: MapViewModel) : Function1<MapDataSnapshot, Unit> {
    override fun invoke(dataState: MapDataSnapshot) {
        val liveConfig = model.mapConfiguration.value?.liveMapConfiguration
        liveValue.value = liveConfig?.run {
            // The result is true when the button is on, unless both filters are on and the
            // snapshot has neither a connection nor a journey; a missing configuration gives
            // false.
            livemapButton && (!connectionFilter || !journeyFilter || dataState.connection != null || dataState.journey != null)
        } ?: false
    }
}
