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
)
