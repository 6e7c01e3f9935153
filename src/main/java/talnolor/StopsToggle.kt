package talnolor

import de.talnolor.ui.view.ExpandView

/** Opens and closes the line's row with the stops of its section: opened, the row shows all its messages. */
class StopsToggle(val controller: StopsSectionController) : ExpandView.ExpandListener {
    override fun onExpandChanged(view: ExpandView, expanded: Boolean) = controller.commandView.setExpanded(expanded)

    override fun equals(other: Any?) = other is StopsToggle && other.controller === controller

    override fun hashCode() = System.identityHashCode(controller)
}
