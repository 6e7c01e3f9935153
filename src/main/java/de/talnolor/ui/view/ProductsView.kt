package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import talnolor.ProductNameFormatter

/**
 * The rides of a connection in a row, one label per public transport section, in travel order.
 */
class ProductsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /**
     * [description] is a string resource taking the joined product names as the view's content
     * description; -1 leaves it to the connection view.
     */
    fun setConnection(connection: Connection, description: Int) {
        removeAllViews()
        val names = connection.sections
            .filter { it.type == ConSectionType.JOURNEY }
            .mapNotNull { ProductNameFormatter.format(it.name) }
        val inflater = LayoutInflater.from(context)
        for (name in names) {
            val label = inflater.inflate(R.layout.haf_view_product_label_overview, this, false) as TextView
            label.text = name
            addView(label)
        }
        if (description != -1) {
            contentDescription = context.getString(description, names.joinToString(", "))
        }
    }

    /** The height of one row of labels, which the stop time rows beside it keep at least. */
    fun getRowHeight(): Int = resources.getDimensionPixelSize(R.dimen.haf_products_row_height)
}
