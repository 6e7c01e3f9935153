package talnolor

import de.talnolor.maps.pojo.MobilityMapToolbox

import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem

/**
 * The mobility map's state on one map (MapConfigurationApplier makes it from the configuration and
 * the stored settings): the quick selection groups with their switches, the walk circles and the
 * chosen map mode.
 */
data class MobilitySettings(
    val featureGroups: List<QuickSelectionGroup>,
    val walkCirclesEnabled: Boolean,
    val currentMode: MapMode,
    /** The mobility map's buttons on the map (its configuration's). */
    val toolbox: MobilityMapToolbox? = null
) {
    val groups: List<QuickSelectionGroup> get() = featureGroups

    val isWalkCirclesEnabled: Boolean get() = walkCirclesEnabled

    /** The groups whose locations are loaded: each switched on, or one whose items switch themselves. */
    val enabledPromoteMobilitySettings: List<QuickSelectionGroup>
        get() = featureGroups.filter { it.enabled || it.buttonModifiesSettings }

    /** The item that switches the realtime positions: it refers to settings, not to a layer. */
    fun selectedQuickSelectionItem(): QuickSelectionItem? =
        featureGroups.flatMap { it.quickSelectionItem }.firstOrNull { it.settingsRef != null }
}
