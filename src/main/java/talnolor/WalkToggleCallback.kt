package talnolor

import de.talnolor.data.ConSection
import de.talnolor.ui.view.ExpandView
import de.talnolor.ui.view.ExpandableView

/** Opens or closes the row of a section (its messages, its travel infos) with the rows below it, in the details' [adapter]. */
class WalkToggleCallback(val adapter: ConnectionDetailsAdapter) {
    fun onToggled(section: ConSection, expanded: Boolean) {
        val view = adapter.views.firstOrNull { it is ExpandView && it.tag === section } as ExpandView? ?: return
        (view.controller?.titleView as? ExpandableView)?.setExpanded(expanded)
    }
}
