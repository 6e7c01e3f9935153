package de.talnolor.maps.pojo

/** A layer of map objects from the server (HAITI), shown up to [maxZoomlevel] (null: always). */
open class BaseHaitiLayer(val id: String, val maxZoomlevel: Int? = null)
