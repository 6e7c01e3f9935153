package talnolor

import android.view.View
import android.widget.ImageView
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ProductLineView

/** The button of a section's row in the details: opens and closes its [ExpandView] and tells [callback]. */
class WalkToggle(expandView: ExpandView, val section: ConSection, val callback: WalkToggleCallback) : ExpandView.IconUpdater(expandView) {
    /** Opened, the row also shows the way on its preview map. */
    var showAllPolys = false
    var showDescriptionResId = R.string.haf_descr_details_show
    var hideDescriptionResId = R.string.haf_descr_details_hide

    override fun updateIcon(view: View, expandView: ExpandView, expanded: Boolean) {
        if (view is ImageView) {
            view.setImageResource(if (expanded) R.drawable.haf_ic_collapse else R.drawable.haf_ic_expand)
            view.contentDescription = view.context.getString(if (expanded) hideDescriptionResId else showDescriptionResId)
        }
        callback.onToggled(section, expanded)
        if (showAllPolys) (expandView.controller?.titleView as? ProductLineView)?.updatePreviewMap()
    }
}
