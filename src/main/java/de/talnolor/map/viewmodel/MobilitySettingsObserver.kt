/*
 * Holds mobility settings as LiveData. When the map configuration asks for persistent settings,
 * each non-null value has its feature states, group states, current mode and walk-circle flag
 * written to a store before it is published.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData
import de.talnolor.maps.pojo.QuickSelectionItem
import talnolor.MobilitySettings
import talnolor.SettingsStore

class MobilitySettingsObserver(private val model: MapViewModel) : MutableLiveData<MobilitySettings?>() {
    override fun setValue(settings: MobilitySettings?) {
        if (model.mapConfiguration.value?.saveSettingsPersistent == true) {
            val config = model.mapConfiguration.value
            if (settings != null) {
                SettingsStore.getStore(config, "mobilitymapsettings").run {
                    val groups = settings.groups
                    // Flattens the quick-selection items of every group into one list, in group
                    // order.
                    val list = groups.map { it.quickSelectionItem }.fold(mutableListOf<QuickSelectionItem>(), { x, y -> x.addAll(y); x })
                    put("featurelist", list.mapNotNull { item ->
                        val id = item.layerRef?.id ?: item.settingsRef?.id
                        if (id != null) {
                            "${id}#${item.enabled}"
                        } else {
                            null
                        }
                    }.joinToString(","))
                    // Stores one flag per group in list order; for example, two groups give
                    // "true,false".
                    put("group_state", groups.map { it.enabled }.joinToString(","))
                    put("currentmode", settings.currentMode.id)
                    put("walk_circles_enabled", "${settings.isWalkCirclesEnabled}")
                }
            }
        }
        // Publishing happens whether or not the settings were stored.
        super.setValue(settings)
    }
}
