/*
 * Shows or hides the divider at each option's index whenever the observed request changes, so that
 * dividers only appear between options that are visible.
 */
package haf

import androidx.lifecycle.Observer
import talnolor.OptionsAdapter
import talnolor.Request
import android.view.View
import de.talnolor.data.request.options.ui.OptionUiDefinition

class DividerVisibilityObserver(
    private val optionsAdapter: OptionsAdapter<Request>,
    private val options: List<OptionUiDefinition>,
    private val dividers: ArrayList<View?>
) : Observer<Request> {

    override fun onChanged(rp: Request) {
        var lastVisibleElement = false
        for (i in options.indices) {
            val visible = options[i].isVisible(rp)
            // The first visible option gets no divider because lastVisibleElement is still false;
            // each later visible option shows its divider, and hidden options hide theirs. E.g.
            // visibility [no, yes, yes] gives [GONE, GONE, VISIBLE].
            val visibility = if (!visible) {
                View.GONE
            } else if (lastVisibleElement) {
                View.VISIBLE
            } else {
                lastVisibleElement = true
                View.GONE
            }
            val divider = dividers[i]
            divider?.visibility = visibility
        }
    }
}
