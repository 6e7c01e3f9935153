package talnolor

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout

/**
 * A list of entries (e.g. the booking offers of the XBook screen): one row of [listAdapter] for
 * each of its items, made again whenever the adapter's data changes.
 */
class EntryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val listAdapter = EntryAdapter(context)

    init {
        orientation = VERTICAL
        listAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                removeAllViews()
                for (i in 0 until listAdapter.count) addView(listAdapter.getView(i, null, this@EntryListView))
            }
        })
    }

    /** The entries ([ListEntry]), the row that [rowFactory] makes for each and that [rowBinder] fills. */
    class EntryAdapter(context: Context) : BaseAdapter() {
        var items: List<*> = emptyList<Any?>()
        /** Makes an entry's row; by default the entry row of the list's context (ContextListFactory). */
        var rowFactory: (ListEntry, List<*>) -> Any = ContextListLambda(context)
        /** Fills a row with its entry. */
        var rowBinder: ((Any?, View) -> Unit)? = null

        override fun getCount() = items.size
        override fun getItem(position: Int) = items[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            (rowFactory(items[position] as ListEntry, items) as View).also { rowBinder?.invoke(items[position], it) }
    }
}
