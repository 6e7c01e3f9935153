package de.talnolor.maps.pojo

/** The mobility map part of a map configuration (sharing offers and their layers). */
data class MobilityMap(val enabled: Boolean = false)
