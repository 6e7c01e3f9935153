package talnolor

/** A long press on a plan goes to the list's cancel listener (the screen decides what it offers). */
class NetworkLongClickHandler(private val adapter: NetworkListAdapter) : NetworkListAdapter.NetworkActionListener {
    override fun onNetworkAction(item: NetworkMapPlan?) {
        adapter.cancelListener?.onNetworkAction(item)
    }
}
