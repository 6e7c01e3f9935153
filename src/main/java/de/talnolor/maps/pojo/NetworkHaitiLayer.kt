package de.talnolor.maps.pojo

/** The HAITI layer that draws the transport network over the map. */
class NetworkHaitiLayer(id: String, maxZoomlevel: Int? = null) : BaseHaitiLayer(id, maxZoomlevel)
