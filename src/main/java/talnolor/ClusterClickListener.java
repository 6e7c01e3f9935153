/*
 * Click handler whose type chooses both the target's type and the action: type 0 fires the focus
 * event of a MapViewModel, and any other type toggles an expandable cluster list adapter.
 */
package talnolor;

import android.view.View;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.map.viewmodel.EventUtils;
import de.talnolor.maps.view.DefaultMapContent;
import de.talnolor.tracking.Webbug;

public final class ClusterClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public ClusterClickListener(int i, Object obj) {
        type = i;
        target = obj;
    }

    public final void onClick(View view) {
        switch (type) {
            case 0:
                MapViewModel mapviewmodel = (MapViewModel)target;
                int zeroValue = DefaultMapContent.ZERO_VALUE;
                EventUtils.trigger(mapviewmodel.getFocusEventLiveData());
                return;
            default:
                ClusterList.ExpandableAdapter adapter = (ClusterList.ExpandableAdapter) target;
                // Flips expanded, then redraws the last item and tells the listener the new state;
                // the listener must be a ClusterExpandHandler, and the event is tracked only when
                // the list is opened, not when it is closed.
                adapter.expanded ^= true;
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
                ClusterList.ExpandListener listener = adapter.listener;
                if (listener != null)
                    ((ClusterExpandHandler) listener).setExpanded(adapter.expanded);
                if (adapter.expanded)
                    Webbug.trackEvent("tripplanner-overview-cluster-more-opened");
                return;
        }
    }
}
