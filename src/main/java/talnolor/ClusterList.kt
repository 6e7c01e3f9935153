package talnolor

import androidx.recyclerview.widget.RecyclerView

/** A cluster of connections in the overview whose rows beyond the first few show once it is opened. */
object ClusterList {

    /** Told when a cluster is opened or closed. */
    interface ExpandListener

    /** The rows of a cluster; its last row is the toggle that opens and closes it (ClusterClickListener kind 1). */
    abstract class ExpandableAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        @JvmField
        var expanded = false

        @JvmField
        var listener: ExpandListener? = null
    }
}
