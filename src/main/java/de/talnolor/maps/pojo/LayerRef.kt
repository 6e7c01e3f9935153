package de.talnolor.maps.pojo

/** The key under which a quick selection item's objects are requested from its HAITI layer. */
data class LayerRef(val haitiKey: String?)
