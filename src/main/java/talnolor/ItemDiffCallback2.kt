package talnolor

import androidx.recyclerview.widget.o

/**
 * a compares full contents, b compares only ids, so an item whose id stays but whose content
 * changes is updated in place.
 */
class ItemDiffCallback2 : o.e<ListItem>() {
	override fun a(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
	override fun b(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.id == newItem.id


	/**
	 * Shared stateless instance; the callback holds no state, so one copy is enough.
	 */
	companion object {
		@JvmField
		val instance = ItemDiffCallback2()
	}
}
