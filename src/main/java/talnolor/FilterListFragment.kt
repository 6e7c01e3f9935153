package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.view.ErasableEditText

/**
 * A list screen whose [entries] come from a live list (filled by ChangeListener); the filter field
 * above shows only the entries whose text holds what is typed.
 */
abstract class FilterListFragment : BaseScreenFragment(), FilterListHost {

    var entries: List<Any?> = emptyList()

    abstract override val adapter: FilterListAdapter<*>

    /** The live list that fills [entries]. */
    abstract fun entriesData(): LiveData<out List<Any?>>

    /** The text shown while the list is empty. */
    open val emptyTextResId = 0

    private val filter = MutableLiveData("")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_filter_list, container, false)
        val list = view.findViewById<RecyclerView>(R.id.list_filter_entries)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        val empty = view.findViewById<TextView>(R.id.text_filter_empty)
        if (emptyTextResId != 0) empty.setText(emptyTextResId)
        val viewOwner = object : LifecycleHolder {
            override val lifecycle: Lifecycle get() = viewLifecycleOwner.lifecycle
        }
        view.findViewById<ErasableEditText>(R.id.input_filter).observeText(viewOwner, filter) {
            filter.value = it
            adapter.filter = it
        }
        entriesData().observe(viewLifecycleOwner, ChangeListener(this, 0))
        entriesData().observe(viewLifecycleOwner) { empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE }
        return view
    }
}

/**
 * The rows of a [FilterListFragment]: [items] holds every entry (changing it updates the list),
 * the rows show those that match [filter].
 */
abstract class FilterListAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val items: MutableList<Any?> = object : ArrayList<Any?>() {
        override fun clear() = super.clear().also { refresh() }
        override fun addAll(elements: Collection<Any?>) = super.addAll(elements).also { refresh() }
    }

    var filter: String = ""
        set(value) {
            field = value
            refresh()
        }

    /** Whether the rows take taps (FilterChangeObserver); a disabled list still shows them. */
    var enabled = true

    /** The entries that the rows show. */
    protected var shown: List<Any?> = emptyList()

    /** The text of an entry that the filter looks in. */
    abstract fun textOf(entry: Any?): String

    private fun refresh() {
        shown = items.filter { filter.isBlank() || textOf(it).contains(filter.trim(), ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = shown.size
}
