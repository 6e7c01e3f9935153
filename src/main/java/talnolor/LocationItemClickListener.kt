/*
 * A tapped message row opens its item's first URL in a viewing app through an ACTION_VIEW intent.
 */
package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import de.talnolor.ui.view.CustomListView

/** A click on a message row opens the message's first link. */
class LocationItemClickListener(private val context: Context) : CustomListView.OnItemClickListener {
    override fun onItemClick(position: Int, view: View, parent: CustomListView) {
        // Any other adapter, a position without an item, or an item without URLs ends the tap
        // silently.
        val adapter = parent.adapter as? CustomListAdapter<*> ?: return
        val url = adapter.items.getOrNull(position)?.urls?.firstOrNull() ?: return
        // The new-task flag lets the activity start from a context that is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
