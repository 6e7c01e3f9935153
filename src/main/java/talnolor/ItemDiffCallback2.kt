package talnolor

import androidx.recyclerview.widget.DiffUtil

/**
 * areContentsTheSame compares full contents, areItemsTheSame compares only ids, so an item whose id stays but whose content
 * changes is updated in place.
 */
class ItemDiffCallback2 : DiffUtil.ItemCallback<ListItem>() {
	override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
	override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem.id == newItem.id


	/**
	 * Shared stateless instance; the callback holds no state, so one copy is enough.
	 */
	companion object {
		@JvmField
		val instance = ItemDiffCallback2()
	}
}
