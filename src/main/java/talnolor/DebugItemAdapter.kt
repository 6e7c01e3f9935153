/*
 * Turns a node tree into a flat list of rows and draws each row by its view type: a switch, a
 * label above a one-line text field, or a plain text view for every other type. setRoot replaces
 * the whole list, and refreshItem redraws one row it can find. Binding attaches the row's own
 * listeners, so edits go straight to that row's item.
 */
package talnolor

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows a [NodeTree] of debug rows: headings, values, switches, text fields and choices. */
class DebugItemAdapter : RecyclerView.Adapter<DebugItemAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Holds the flattened rows of the last root. It is empty until setRoot is called, so the list
     * shows nothing before that.
     */
    private var rows: List<NodeTree.ObserverRegistry> = emptyList()

    fun setRoot(root: NodeTree) {
        rows = root.flatten()
        notifyDataSetChanged()
    }

    /** Draws [item] again, e.g. after its stored value was changed elsewhere. */
    fun refreshItem(item: NodeTree.ObserverRegistry) {
        // indexOf finds the row by equality. An item that is not in the current list gives -1, and
        // nothing is redrawn.
        val position = rows.indexOf(item)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row's viewType decides which view onCreateViewHolder builds, so it must fit the cast in
     * onBindViewHolder: a switch row needs TYPE_SWITCH and a text row needs TYPE_TEXT.
     */
    override fun getItemViewType(position: Int): Int = rows[position].viewType

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // A layout manager set beforehand is kept; only a RecyclerView without one gets a vertical
        // list.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view = when (viewType) {
            TYPE_SWITCH -> SwitchCompat(context)
            TYPE_TEXT -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context))
                addView(EditText(context).apply { isSingleLine = true })
            }
            else -> TextView(context)
        }
        // Eight dp in pixels, e.g. 12 px at a density of 1.5; toInt drops any fraction.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = rows[position]) {
            is TitledItemGroup -> (holder.itemView as TextView).apply {
                text = item.title
                setTypeface(typeface, Typeface.BOLD)
            }
            is RuntimeInfo.Item -> (holder.itemView as TextView).text = "${item.label}\n${item.value}"
            is PreferenceSwitchItem -> (holder.itemView as SwitchCompat).apply {
                // No listener while the stored state is shown, so binding writes nothing.
                setOnCheckedChangeListener(null)
                text = item.title
                isChecked = item.getState()
                setOnCheckedChangeListener(item.changeListener)
            }
            is PreferenceTextItem -> {
                val row = holder.itemView as LinearLayout
                (row.getChildAt(0) as TextView).text = item.title
                // A recycled field still carries the previous row's watcher in its tag. That
                // watcher is removed before setText, or filling in this row's text would pass it
                // to the old item's onChange.
                val field = row.getChildAt(1) as EditText
                (field.tag as? android.text.TextWatcher)?.let { field.removeTextChangedListener(it) }
                field.setText(item.getText())
                // The new watcher is kept in the tag for the next bind, and a null editable
                // reaches onChange as an empty string.
                field.tag = field.doAfterTextChanged { item.onChange(it ?: "") }
            }
            is ChoiceNode -> (holder.itemView as TextView).apply {
                text = item.title
                // Each click opens a new dialog that lists the choice keys in the map's iteration
                // order.
                setOnClickListener {
                    AlertDialog.Builder(context)
                        .setTitle(item.title)
                        .setItems(item.choices.keys.toTypedArray(), DialogChoiceListener(item))
                        .show()
                }
            }
        }
    }

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_INFO = 2
        const val TYPE_SWITCH = 3
        const val TYPE_TEXT = 4
        const val TYPE_CHOICE = 5
    }
}
