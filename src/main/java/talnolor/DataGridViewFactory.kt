/*
 * Supplies location details as views: there is never any text, and a location with data grids gets
 * a vertical LinearLayout that stacks one DynamicDataGridLayout per grid, wrapped in a
 * LocationDetailsView.
 */
package talnolor

import android.content.Context
import android.widget.LinearLayout
import de.talnolor.data.Location
import de.talnolor.ui.view.DynamicDataGridLayout

class DataGridViewFactory(
    private val context: Context,
) : LocationDetailsProvider {

    override fun getLocationText(location: Location): String? = null

    override fun createDataGridView(location: Location): LocationDetailsView? {
        val dataGrids = location.dataGrids
        // A location without grids yields null rather than an empty view.
        if (dataGrids.isEmpty()) {
            return null
        }

        val viewGroup = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        // Grids are added in list order, so the first grid appears at the top.
        for (dataGrid in dataGrids) {
            viewGroup.addView(
                DynamicDataGridLayout(viewGroup.context).apply {
                    setDataGrid(dataGrid)
                }
            )
        }

        return LocationDetailsView(viewGroup)
    }

}
