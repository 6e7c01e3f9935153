/*
 * Opens connection details when a connection row in a grouped list is clicked. It selects the
 * row's connection in the overview model, then pushes a details screen that inherits the
 * overview's view model scope and group flag.
 */
package talnolor

import android.os.Bundle
import android.view.View
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen

class DetailsClickListener(
    val owner: ConnectionGroupAdapter.ViewHolder,
    val connectionClickListener: ConnectionClickHandle,
) : View.OnClickListener {
    override fun onClick(v: View) {
        owner.currentItem()?.let { item ->
            if (item !is ConnectionGroupAdapter.ConnectionItem) { return@let }
            connectionClickListener.apply {
                val fragment = screen as ConnectionOverviewScreen
                // Both values are asserted non-null, so a connection item lacking either one
                // throws NullPointerException.
                val selectedGroup = item.connection!!;
                val selectedSubconnection = item.connectionId!!;
                // Set the selected connection in the overview model
                fragment.getOverviewModel().selectConnection(selectedSubconnection, selectedGroup)

                // Copy the view model scope and the group setting to the details screen
                val parentArguments = fragment.requireArguments()
                // Only these two arguments are copied, and a boolean missing from the parent
                // arrives as false.
                val args = Bundle().apply {
                    putString("de.talnolor.planner.overview.viewmodel_scope", parentArguments.getString("de.talnolor.planner.overview.viewmodel_scope"))
                    putBoolean("de.talnolor.planner.overview.enable_groups", parentArguments.getBoolean("de.talnolor.planner.overview.enable_groups"))
                }
                val fragmentToPush = ConnectionDetailsScreen()
                fragmentToPush.arguments = args
                fragment.getNavController().show(fragmentToPush, 7)
            }
        }
    }
}
