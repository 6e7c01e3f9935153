package talnolor

import android.view.View
import de.talnolor.ui.view.CustomListView

/**
 * Supplies the rows of a CustomListView; a list row's actions are handed on as one. The list
 * builds every row at once (it lives inside scrolling screens), so there is no view recycling.
 */
abstract class PagingLoader {
    private val changeListeners = ArrayList<Runnable>()

    /** The lists that show this loader ([register]ed) build their rows anew. */
    fun notifyDataSetChanged() = ArrayList(changeListeners).forEach { it.run() }

    fun register(listener: Runnable) {
        changeListeners += listener
    }

    fun unregister(listener: Runnable) {
        changeListeners -= listener
    }

    abstract fun getCount(): Int

    abstract fun getItemView(parent: CustomListView, position: Int): View

    /** Shown above the rows; none by default. */
    open fun createHeaderView(parent: CustomListView): View? = null

    /** Shown below the rows; none by default. */
    open fun createFooterView(parent: CustomListView): View? = null

    /** Shown instead of the rows when there are none. */
    open fun createEmptyView(parent: CustomListView): View? = null

    /** Read out for the whole list, since its rows are not focused one by one. */
    open fun getContentDescription(): CharSequence? = null
}
