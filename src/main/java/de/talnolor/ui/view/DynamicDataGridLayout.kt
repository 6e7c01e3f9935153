package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.DynamicDataGrid

/** A data grid of a location (e.g. its lines or opening hours): its title above a table of its cells. */
class DynamicDataGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView = TextView(context).apply { id = R.id.text_data_grid_title }
    private val table = TableLayout(context).apply { id = R.id.table_data_grid }

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(table)
    }

    /** Shows the grid; an empty cell stays an empty column, so the columns line up. */
    fun setDataGrid(dataGrid: DynamicDataGrid) {
        titleView.text = dataGrid.title
        titleView.visibility = if (dataGrid.title.isNullOrEmpty()) GONE else VISIBLE
        table.removeAllViews()
        val padding = (8 * resources.displayMetrics.density).toInt()
        for (cells in dataGrid.entries) {
            val row = TableRow(context)
            for (cell in cells) {
                row.addView(TextView(context).apply {
                    text = cell
                    setPadding(0, 0, padding, 0)
                })
            }
            table.addView(row)
        }
    }
}
