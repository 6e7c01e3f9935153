package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.talnolor.android.R

/** Makes the rows of entry lists (EntryListView): an entry's name and its action button. */
object ContextListFactory {

    /**
     * A new row in [context]'s theme, laid out for [parent] when one is given (it is not added to
     * it), showing [name] when one is given; a list fills it for its entry afterwards.
     */
    @JvmStatic
    fun create(context: Context, parent: ViewGroup?, name: CharSequence?): View =
        LayoutInflater.from(context).inflate(R.layout.haf_view_xbook_offer, parent, false).apply {
            name?.let { findViewById<TextView>(R.id.text_offer_name).text = it }
        }
}
