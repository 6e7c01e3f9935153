package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/** A product (train, bus ...) that the live map can show, and how its trains are drawn. */
@Serializable
data class LiveMapProduct(
    val id: String? = null,
    val enabled: Boolean = false,
    /** The product bits (classes) it stands for; with [lineName] only that line of them. */
    val prodBitsDecimal: Int = 0,
    val lineName: String? = null,
    /** Marks a train that has messages. */
    val drawHimHint: Boolean = false,
    /** Drawable names of its icon and of the icon with rings; empty for none. */
    val iconKey: String = "",
    val iconSecondaryKey: String = "",
    /** Draws its icon in the line's own colours and label. */
    val iconServerColors: Boolean = false,
    /** Its trains show from this zoom level on. */
    val minZoomlevel: Int = 0,
)
