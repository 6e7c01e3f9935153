package talnolor

import de.talnolor.maps.pojo.LiveMapToolbox

import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.pojo.LiveMap
import de.talnolor.maps.pojo.LiveMapProduct

/**
 * The live map's state on one map (MapConfigurationApplier makes it from the configuration and the
 * stored settings): whether it shows, how train positions are computed, the network layer, the
 * products shown and whether train numbers are available.
 */
data class LiveMapSettings(
    val id: String?,
    val zugPosMode: TalnolorDataTypes.ZugPosMode,
    val networkLayerEnabled: Boolean,
    val liveMapProducts: List<LiveMapProduct>,
    val status: Status,
    val enabled: Boolean,
    val liveMap: LiveMap?
) {
    /** The live map's buttons on the map (its configuration's). */
    val toolbox: LiveMapToolbox? get() = liveMap?.toolbox

    enum class Status { Activated, NotAvailable }
}
