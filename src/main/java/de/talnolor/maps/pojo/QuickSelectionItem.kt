package de.talnolor.maps.pojo

/** One switch of the map's quick selection: shows the objects of [layerRef] in [haitiRef]. */
data class QuickSelectionItem(
    val enabled: Boolean = false,
    val layerRef: LayerRef? = null,
    val haitiRef: BaseHaitiLayer? = null
)
