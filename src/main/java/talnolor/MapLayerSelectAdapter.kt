/*
 * Shows selectable map layers in a RecyclerView, one checkbox row per MapLayerItem; ListAdapter
 * diffs list updates with MapLayerItemDiffCallback. Every view holder gets the shared
 * onCheckedChange callback and hands it to a click listener on its checkbox, along with itself and
 * the checkbox.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.view.ProductCheckBox
import de.talnolor.utils.Bindable

/**
 * Adapter for the selectable map overlay layers.
 */
class MapLayerSelectAdapter(private val onCheckedChange: (MapLayerItem, Boolean) -> Unit) : ListAdapter<MapLayerItem, MapLayerSelectAdapter.MapLayerViewHolder>(MapLayerItemDiffCallback) {
    override fun onBindViewHolder(holder: MapLayerViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapLayerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.haf_view_map_layer_select_item, parent, false)
        return MapLayerViewHolder(onCheckedChange, itemView)
    }

    class MapLayerViewHolder(onCheckedChange: (MapLayerItem, Boolean) -> Unit, itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<MapLayerItem> {
        /**
         * Looked up lazily on the first bind, so the click listener is attached once per holder,
         * not on every bind.
         */
        private val checkBox: ProductCheckBox by lazy {
            itemView.findViewById<ProductCheckBox>(R.id.check_map_overlay_layer_select).apply {
                setOnClickListener(ProductCheckBoxClickListener(onCheckedChange, this@MapLayerViewHolder, this))
            }
        }

        var content: MapLayerItem? = null

        /**
         * Resizes the product icon to a square of haf_map_toggle_icon_size pixels, once per
         * created holder.
         */
        init {
            itemView.findViewById<View>(R.id.image_product_icon).apply {
                layoutParams = layoutParams.apply {
                    val size = itemView.context.resources.getDimensionPixelSize(R.dimen.haf_map_toggle_icon_size)
                    width = size
                    height = size
                }
            }
        }

        override fun bind(content: MapLayerItem) {
            // Kept so code holding this view holder can tell which item it currently shows.
            this.content = content

            checkBox.setProductIcon(content.icon)
            checkBox.text = content.name
            // Set from the item on every bind, so a recycled row does not keep the previous item's
            // checked state.
            checkBox.isChecked = content.checked
        }
    }
}
