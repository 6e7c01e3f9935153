/*
 * Forwards a map-layer checkbox click to a callback with the bound item and checked state.
 */
package talnolor

import android.view.View
import de.talnolor.ui.view.ProductCheckBox

public class ProductCheckBoxClickListener(
  private val onCheckedChange: (MapLayerItem, Boolean) -> Unit,
  private val owner: MapLayerSelectAdapter.MapLayerViewHolder,
  private val checkBox: ProductCheckBox,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    // The state is read at click time, and clicks are ignored while the holder has no content.
    owner.content?.let { onCheckedChange(it, checkBox.isChecked) }
  }
}
