package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A layer of locations: the stations of [productMask] (those with [filterAttribute] only), or the
 * points of interest of its categories, shown between its zoom levels. [haitiKey] is the key under
 * which its tiles are requested from its HAITI layer.
 */
@Serializable
data class LayerRef(
    val id: String,
    val haitiKey: String? = null,
    val productMask: Int? = null,
    val filterAttribute: String? = null,
    val poiCategory: List<String> = emptyList(),
    val minZoomlevel: Int? = null,
    val maxZoomlevel: Int? = null,
)
