package talnolor

import android.view.View
import de.talnolor.ui.view.ProductLineView

/** The actions of a section row's buttons, by [action]: [PARTIAL_SEARCH] searches the part from the section's arrival again. */
class SectionClickListener(private val action: Int, private val view: ProductLineView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == PARTIAL_SEARCH) {
            view.partialSearchListener?.onPartialSearch(view.hasPartialSearchResult(true))
        }
    }

    companion object {
        const val PARTIAL_SEARCH = 3
    }
}
