/*
 * Function object that looks up the mode-select title TextView in the held view, or returns null.
 */
package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R

class ModeSelectTitleLookup(private val view: View) : Function0<TextView?> {
    override fun invoke(): TextView? {
        return view.findViewById(R.id.text_map_overlay_mode_select_title)
    }
}
