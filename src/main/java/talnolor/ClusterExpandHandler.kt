package talnolor

import de.talnolor.app.ConnectionGroupStates

/** Keeps whether the cluster [groupId] is open, so that the overview shows it so again (and tracks it). */
class ClusterExpandHandler(private val groupId: String) : ClusterList.ExpandListener {
    fun setExpanded(expanded: Boolean) = ConnectionGroupStates.getInstance().setExpanded(groupId, expanded)
}
