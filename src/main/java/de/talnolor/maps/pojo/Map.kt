/*
 * Holds one map's configuration as a serializable record: feature flags for the UI, optional live
 * and mobility sub-maps, map modes, bounding boxes and a network layer. MapMode entries, both
 * bounding boxes and the network layer use custom serializers, while other fields use generated
 * serialization. Every field except name has a default, so decoded input needs only name.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Five var fields and the mutable modes list let instances change after decoding, which also
 * changes data-class equality and hashCode; nothing here checks defaultModeId against modes.
 */
@Serializable
data class Map(
    var livemap: LiveMap? = null,
    var mobilitymap: MobilityMap? = null,
    val name: String,
    val tiltEnabled: Boolean = true,
    val rotationEnabled: Boolean = true,
    val locationSearchEnabled: Boolean = true,
    val settingsScreenEnabled: Boolean = false,
    val showBoundingBoxEnabled: Boolean = false,
    val currentPositionEnabled: Boolean = true,
    val externalProductFilterEnabled: Boolean = false,
    val showListFlyoutEnabled: Boolean = false,
    val initialZoomCurrentPositionEnabled: Boolean = true,
    val modes: MutableList<@Serializable(with = MapModeSerializer::class) MapMode> = arrayListOf(),
    var defaultModeId: String? = null,
    val materialSwitcherEnabled: Boolean = true,
    @Serializable(with = BoundingBoxSerializer::class)
    val boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    val boundingBoxMax: BoundingBox? = null,
    val reachability: Reachability? = null,
    val saveSettingsPersistent: Boolean = false,
    val showTakeMeThere: Boolean = false,
    val showFavorites: Boolean = false,
    @Serializable(with = NetworkHaitiLayerSerializer::class)
    var networkLayer: NetworkHaitiLayer? = null,
    val longClickEnabled: Boolean = true,
    val bookTaxiEnabled: Boolean = false,
    val tripSearchEnabled: Boolean = false,
    var qrCodeEnabled: Boolean = false,
    val quickWalkButtonEnabled: Boolean = false,
    val walkCircles : WalkCircleConf? = null
)
