/*
 * Matches list items by id and treats them as unchanged when they are equal. One shared instance
 * is exposed through the companion object.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem == newItem
    }

    companion object {
        val INSTANCE = ItemDiffCallback()
    }
}
