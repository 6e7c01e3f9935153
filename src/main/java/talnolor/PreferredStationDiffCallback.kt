package talnolor

import androidx.recyclerview.widget.DiffUtil
import de.talnolor.data.Location

/**
 * Preferred stations are the same item when they are the same place (history key), and show the
 * same when all their data is equal.
 */
class PreferredStationDiffCallback : DiffUtil.ItemCallback<Location>() {
    override fun areItemsTheSame(oldItem: Location, newItem: Location) = oldItem.historyKey == newItem.historyKey

    override fun areContentsTheSame(oldItem: Location, newItem: Location) = oldItem == newItem
}
