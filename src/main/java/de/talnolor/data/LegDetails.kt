package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * The product a journey runs as, and the products served at a location.
 */
@Serializable
data class LegDetails(
    @JvmField val name: String? = null,
    @JvmField val productClass: Int = 0,
    @JvmField val icon: StyledProductIcon = StyledProductIcon(),
    // Who runs the product; null where the server names nobody
    @JvmField val operator: Operator? = null,
) {
    /** A transport operator and its web page. */
    @Serializable
    data class Operator(val name: String?, val url: String? = null)
}
