package de.talnolor.maps.pojo

/** A HAITI layer that a screen asks for in addition to the configured ones. */
class HaitiLayer(id: String, maxZoomlevel: Int? = null) : BaseHaitiLayer(id, maxZoomlevel)
