package talnolor

import android.view.View
import de.talnolor.app.ConnectionGroupStates

/** A group tab opens the list of its groups (with the dark background behind it), or closes it. */
class GroupExpandClickListener(
    private val groupList: View,
    private val background: View?,
    private val screen: ConnectionOverviewScreen,
    private val root: View,
) : View.OnClickListener {
    override fun onClick(tab: View) {
        val open = groupList.visibility != View.VISIBLE
        groupList.visibility = if (open) View.VISIBLE else View.GONE
        background?.visibility = groupList.visibility
        (tab.tag as? String)?.let { ConnectionGroupStates.getInstance().setExpanded(it, open) }
    }
}
