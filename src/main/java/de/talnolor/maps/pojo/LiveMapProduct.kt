package de.talnolor.maps.pojo

/** A product (train, bus ...) that the live map can show. */
data class LiveMapProduct(val id: String? = null, val enabled: Boolean = false)
