package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A map style to switch to. The system modes are the engine's own map and satellite views; the
 * others draw tiles from their [urls] ([retinaUrls] on dense screens; [hosts] comma-separated, for
 * the URLs' host parameter), at [alpha] percent opacity between their zoom levels. A mode may bring
 * its own bounding boxes and an offline tile archive.
 */
@Serializable
data class MapMode(
    val id: String,
    val systemModeMap: Boolean = false,
    val systemModeSatellite: Boolean = false,
    @Serializable(with = BoundingBoxSerializer::class)
    val boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    val boundingBoxMax: BoundingBox? = null,
    val urls: List<String?> = emptyList(),
    val retinaUrls: List<String?> = emptyList(),
    val hosts: String? = null,
    val alpha: Int? = null,
    val minZoomlevel: Int? = null,
    val maxZoomlevel: Int? = null,
    val offlineSupport: OfflineSupport? = null,
)

/** The offline tile archive of a map mode: the base package to download and its zoom levels. */
@Serializable
data class OfflineSupport(val basePackage: String, val minZoomlevel: Int? = null, val maxZoomlevel: Int? = null)
