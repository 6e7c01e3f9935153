package talnolor

import de.talnolor.maps.pojo.MapMode
import de.talnolor.maps.pojo.QuickSelectionGroup
import de.talnolor.maps.pojo.QuickSelectionItem

/** The map's quick selection: its groups, the chosen map mode and the selected item. */
data class QuickSelectionState(
    val groups: List<QuickSelectionGroup> = emptyList(),
    val mapMode: MapMode? = null,
    val selectedIndex: Int = -1
) {
    /** The selected item, counted over the items of all groups; none selected gives null. */
    fun selectedItem(): QuickSelectionItem? = groups.flatMap { it.quickSelectionItem }.getOrNull(selectedIndex)
}
