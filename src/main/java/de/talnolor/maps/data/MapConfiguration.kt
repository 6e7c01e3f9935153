package de.talnolor.maps.data

import de.talnolor.maps.pojo.BoundingBox
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.Map
import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.MobilityMap
import de.talnolor.maps.pojo.NetworkHaitiLayer
import de.talnolor.maps.pojo.WalkCircleConf

/**
 * The settings of one map (the configuration's [Map] of that name), as the map screen and its view
 * model read them; kept by name in the map configuration cache (MapConfigurationLoader).
 */
open class MapConfiguration(protected val map: Map) {
    val name: String get() = map.name
    val mapModes: List<MapMode> get() = map.modes
    val boundingBox: BoundingBox? get() = map.boundingBox
    val boundingBoxMax: BoundingBox? get() = map.boundingBoxMax
    val isMaterialSwitcherEnabled: Boolean get() = map.materialSwitcherEnabled
    val networkLayer: NetworkHaitiLayer? get() = map.networkLayer
    val liveMapConfiguration: LiveMap? get() = map.livemap
    val mobilityMapConfiguration: MobilityMap? get() = map.mobilitymap
    /** A location's flyout can show what is reachable from it. */
    val isReachabilityEnabled: Boolean get() = map.reachability?.enabled == true
    val isLocationSearchEnabled: Boolean get() = map.locationSearchEnabled
    val isInitialZoomCurrentPositionEnabled: Boolean get() = map.initialZoomCurrentPositionEnabled
    /** The user's choices (live map, layers, map mode) are kept for the next start (SettingsStore). */
    val saveSettingsPersistent: Boolean get() = map.saveSettingsPersistent
    val showFavorites: Boolean get() = map.showFavorites
    val isSettingsScreenEnabled: Boolean get() = map.settingsScreenEnabled
    val showTakeMeThere: Boolean get() = map.showTakeMeThere
    val walkCircles: WalkCircleConf? get() = map.walkCircles

    // The map's buttons (DefaultMapContent).
    val isListFlyoutEnabled: Boolean get() = map.showListFlyoutEnabled
    val isBoundingBoxButtonEnabled: Boolean get() = map.showBoundingBoxEnabled
    val isCurrentPositionEnabled: Boolean get() = map.currentPositionEnabled
    val isTripSearchEnabled: Boolean get() = map.tripSearchEnabled
    val isBookTaxiEnabled: Boolean get() = map.bookTaxiEnabled
    val isQrCodeEnabled: Boolean get() = map.qrCodeEnabled

    /**
     * The map mode [id]; without one of that id the configured default mode, else the first mode,
     * else the engine's own map.
     */
    fun getDefaultMapMode(id: String?): MapMode =
        mapModes.firstOrNull { it.id == id } ?: mapModes.firstOrNull { it.id == map.defaultModeId } ?: mapModes.firstOrNull()
            ?: MapMode("map", systemModeMap = true)
}
