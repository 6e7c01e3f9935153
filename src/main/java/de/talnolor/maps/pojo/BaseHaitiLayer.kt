package de.talnolor.maps.pojo

/**
 * A layer of map objects from the server (HAITI), drawn as tiles from [url] (a template with the
 * tile's coordinates; [hosts] lists the hosts it may spread over) between its zoom levels (null: no
 * limit) inside [boundingBox]. [alpha] is the opacity in percent.
 */
open class BaseHaitiLayer(val id: String, var maxZoomlevel: Int? = null) {
    var minZoomlevel: Int? = null
    var hosts: String? = null
    var url: String? = null
    var retinaUrl: String? = null
    var boundingBox: BoundingBox? = null
    var boundingBoxMax: BoundingBox? = null
    var notice: String? = null
    var alpha: Int? = null
}
