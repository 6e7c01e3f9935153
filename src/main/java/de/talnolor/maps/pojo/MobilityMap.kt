package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * The mobility map part of a map configuration: the quick selection groups of its layers and the
 * location groups that say where each layer's locations are loaded from.
 */
@Serializable
data class MobilityMap(
    val enabled: Boolean = false,
    val quickSelectionGroup: List<QuickSelectionGroup> = emptyList(),
    val locationGroup: List<LocationGroup> = emptyList(),
    /** The mobility map's buttons on the map. */
    val toolbox: MobilityMapToolbox? = null,
)

/** The mobility map's search on the map (DefaultMapContent): a map search takes the place of the additional search items. */
@Serializable
data class MobilityMapToolbox(
    val mapSearch: String? = null,
    var additionalSearchItems: List<String> = emptyList(),
)

/**
 * Where the locations of its layers come from: a URL template ([url], with the placeholders of
 * MapLocationLoader), the server's geo features ([useGeoFeatureRequest]), or else the server's
 * location search.
 */
@Serializable
data class LocationGroup(
    val id: String,
    val url: String? = null,
    val useGeoFeatureRequest: Boolean = false,
    val locationLayer: List<LocationLayer> = emptyList(),
)

/** A layer (LayerRef.id) that a location group loads. */
@Serializable
data class LocationLayer(val id: String)

/** The walk circles around the current position. */
@Serializable
data class WalkCircleConf(val enabled: Boolean = false)

/** How far one gets from a point (no screen in the build shows it). */
@Serializable
data class Reachability(val enabled: Boolean = false)
