package de.talnolor.maps.pojo

/**
 * A map style to switch to. The system modes are the engine's own map and satellite views; the
 * others name a configured style. A mode may bring its own bounding boxes.
 */
data class MapMode(
    val id: String,
    val systemModeMap: Boolean = false,
    val systemModeSatellite: Boolean = false,
    val boundingBox: BoundingBox? = null,
    val boundingBoxMax: BoundingBox? = null
)
