package de.talnolor.maps.pojo

/** The HAITI layer that draws the transport network over the map; [enabled]: shown at first. */
class NetworkHaitiLayer(id: String, maxZoomlevel: Int? = null) : BaseHaitiLayer(id, maxZoomlevel) {
    var enabled: Boolean = true
}
