package talnolor

/**
 * One section of the push center's list: a header with an optional add action, then a row for each
 * item. [order] places the section among the others.
 */
class SectionAdapterItem<T>(
    val title: String,
    val addLabel: String?,
    private val factory: EntryFactory,
    val callbacks: SectionCallbacks,
    @JvmField val order: Int
) : SectionList.Item {
    var entries: List<SubscriptionEntry> = emptyList()
        private set

    /**
     * Makes the rows of [items]; the row whose item equals the one of [selected] is selected again.
     */
    fun setItems(items: List<T>?, selected: SubscriptionEntry?) {
        entries = items.orEmpty().map { item ->
            factory.create(item).also {
                it.section = this
                it.isSelected = selected != null && selected.data == item
            }
        }
        callbacks.onEntriesAdded(ArrayList(entries))
    }

    /** Drops the selection of this section's rows. */
    fun clear() {
        entries.forEach { it.isSelected = false }
    }

    /** What the section's header and rows do when tapped; the data is the row's item. */
    interface SectionCallbacks {
        fun onSectionActive(list: SectionAdapterItem<*>)
        fun onAddClick()
        fun onSelectionReset()
        fun onEntriesAdded(entries: ArrayList<*>)
        fun onItemEdit(data: Any?)
        fun onItemClick(data: Any?)
        fun onItemDelete(data: Any?)
        fun onItemOptions(data: Any?)
        fun onItemShow(data: Any?)
    }
}
