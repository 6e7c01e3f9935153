package talnolor

import android.view.View

/** A tap on a plan row hands the plan that the row shows to [handler]. */
class NetworkLineClickListener(
    private val holder: NetworkListAdapter.NetworkLineViewHolder,
    private val handler: NetworkListAdapter.NetworkActionListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        handler.onNetworkAction(holder.boundNetwork)
    }
}
