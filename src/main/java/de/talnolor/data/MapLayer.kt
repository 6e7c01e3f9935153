package de.talnolor.data

/**
 * A map layer as the server describes it (MapLayerUtils.applyLayer copies it onto a HAITI layer):
 * its tile URL, hosts, zoom levels, areas, notice and opacity in percent.
 */
data class MapLayer(
    val url: String? = null,
    val hosts: String? = null,
    val minZoomlevel: Int? = null,
    val maxZoomlevel: Int? = null,
    val boundingBox: GeoRect? = null,
    val boundingBoxMax: GeoRect? = null,
    val notice: String? = null,
    val alpha: Int? = null,
)
