/*
 * DiffUtil matches news items by id and redraws a row only when the item no longer equals its old
 * form.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.rss.RssItem

class RssItemDiffCallback : DiffUtil.ItemCallback<RssItem>() {
    override fun areItemsTheSame(oldItem: RssItem, newItem: RssItem): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: RssItem, newItem: RssItem): Boolean = oldItem == newItem
}
