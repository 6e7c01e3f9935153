package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * Quick selection items under one button. A button that modifies settings switches its items;
 * otherwise it switches the group as a whole. A [shortcut] group gets a button on the map, titled
 * by the string named [nameKey] with the drawable named [imageKey]; the online products container
 * holds the items of the live map's products.
 */
@Serializable
data class QuickSelectionGroup(
    val quickSelectionItem: List<QuickSelectionItem> = emptyList(),
    val enabled: Boolean = false,
    val buttonModifiesSettings: Boolean = false,
    val isOnlineProductsContainer: Boolean = false,
    val shortcut: Boolean = false,
    val nameKey: String? = null,
    val imageKey: String? = null,
    val talkbackKey: String? = null,
) {
    val allItemsEnabled: Boolean
        get() = quickSelectionItem.all { it.enabled }

    /** A settings button shows each item by its own switch; a plain group shows all its items. */
    fun isItemEnabled(item: QuickSelectionItem): Boolean = if (buttonModifiesSettings) item.enabled else enabled
}
