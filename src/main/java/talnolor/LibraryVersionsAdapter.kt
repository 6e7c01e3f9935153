/*
 * Lists the strings of a resource array as they stand, one plain TextView per row, with no layout
 * file.
 */
package talnolor

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R

/** The libraries the app is built with, one "name version" a row. */
class LibraryVersionsAdapter(context: Context) : RecyclerView.Adapter<LibraryVersionsAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The array is read once, when the adapter is made; its length is the row count.
     */
    private val libraries: Array<String> = context.resources.getStringArray(R.array.haf_library_versions)

    override fun getItemCount(): Int = libraries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // The padding is 16 dp at the sides and 8 dp above and below, converted to pixels with the
        // screen density. At density 2.0, for example, that is 32 and 16 pixels.
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context).apply {
            val padding = (16 * density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = libraries[position]
    }
}
