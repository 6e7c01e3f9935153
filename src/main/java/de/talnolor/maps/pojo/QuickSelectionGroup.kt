package de.talnolor.maps.pojo

/**
 * Quick selection items under one button. A button that modifies settings switches its items;
 * otherwise it switches the group as a whole.
 */
data class QuickSelectionGroup(
    val quickSelectionItem: List<QuickSelectionItem> = emptyList(),
    val enabled: Boolean = false,
    val buttonModifiesSettings: Boolean = false
) {
    val allItemsEnabled: Boolean
        get() = quickSelectionItem.all { it.enabled }

    /** A settings button shows each item by its own switch; a plain group shows all its items. */
    fun isItemEnabled(item: QuickSelectionItem): Boolean = if (buttonModifiesSettings) item.enabled else enabled
}
