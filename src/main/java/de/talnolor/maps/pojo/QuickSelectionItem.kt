package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * One switch of the map's quick selection: shows the locations of [layerRef] and the tiles of its
 * layer in [haitiRef], or switches the settings that [settingsRef] names.
 */
@Serializable
data class QuickSelectionItem(
    val enabled: Boolean = false,
    val layerRef: LayerRef? = null,
    @Serializable(with = BaseHaitiLayerSerializer::class)
    val haitiRef: BaseHaitiLayer? = null,
    val settingsRef: SettingsRef? = null,
)

/** Settings (e.g. the live map's) that a quick selection item switches. */
@Serializable
data class SettingsRef(val id: String)
