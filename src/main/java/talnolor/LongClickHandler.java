/*
 * Forwards a long press on a network row to a listener, passing the network bound to that row's
 * holder.
 */
package talnolor;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener
{
    public final NetworkListAdapter.NetworkActionListener callback;
    public final NetworkListAdapter.NetworkLineViewHolder holder;

    public LongClickHandler( NetworkListAdapter.NetworkLineViewHolder holder, NetworkLongClickHandler callback )
    {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final boolean onLongClick( View v )
    {
        // Read at press time, so a holder rebound to another network reports its current one.
        NetworkMapPlan network = this.holder.boundNetwork;
        this.callback.onNetworkAction( network );
        // Returning true consumes the long press, so it is not also handled as a click.
        return true;
    }
}
