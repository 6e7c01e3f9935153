/*
 * Forwards a click on a preferred-station row to the adapter's onItemClick, passing the holder's
 * current adapter position; nothing happens when no handler is set.
 */
package talnolor

import android.view.View

class PreferredStationClickListener(
    private val owner: PreferredStationsView.PreferredStationsAdapter,
    private val viewHolder: PreferredStationsView.PreferredStationsAdapter.PreferredStationViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.onItemClick?.invoke(viewHolder.bindingAdapterPosition)
    }
}
