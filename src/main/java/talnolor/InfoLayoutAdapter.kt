package talnolor

import android.content.Context
import android.view.View
import android.widget.TextView
import de.talnolor.ui.view.CustomListView

/** The info rows of a configured layout for a board; without a layout there are none. */
class InfoLayoutAdapter(private val context: Context, private val layout: LayoutConfigProvider.InfoLayout?, private val table: DepartureList) : PagingLoader() {

    override fun getCount(): Int = layout?.keys?.size ?: 0

    override fun getItemView(parent: CustomListView, position: Int): View =
        TextView(context).apply { text = this@InfoLayoutAdapter.layout!!.keys[position] }
}
