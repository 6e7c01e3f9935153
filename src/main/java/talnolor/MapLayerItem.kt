package talnolor

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DiffUtil

/** A layer that the map settings list offers to switch: its name, icon and whether it shows. */
data class MapLayerItem(val id: String, val name: CharSequence?, val icon: Drawable?, val checked: Boolean)

object MapLayerItemDiffCallback : DiffUtil.ItemCallback<MapLayerItem>() {
    override fun areItemsTheSame(oldItem: MapLayerItem, newItem: MapLayerItem) = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: MapLayerItem, newItem: MapLayerItem) = oldItem == newItem
}
