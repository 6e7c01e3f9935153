/*
 * On click, toggles a tariff group's expanded state, sends the new state as a tracking event, and
 * updates the holder's expand indicator.
 */
package talnolor;

import android.view.View;

import de.talnolor.tariff.TariffListScreen;
import de.talnolor.tracking.Webbug;

public final class TariffGroupClickListener implements View.OnClickListener {
    public final TariffListScreen.GroupViewHolder group;

    public TariffGroupClickListener(TariffListScreen.GroupViewHolder group) {
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        TariffListScreen.GroupViewHolder holder = this.group;
        ExpandableList.Group expandableGroup = holder.getGroup();
        // If the holder has no bound group, the click is ignored and nothing is tracked.
        if (expandableGroup != null) {
            boolean expand = !expandableGroup.expanded;
            expandableGroup.setExpanded(expand);
            // The state parameter is "expanded" when the group has just been opened and
            // "collapsed" otherwise.
            Webbug.trackEvent("tariffgroup-expand-pressed", new Webbug.Parameter("state", expand ? "expanded" : "collapsed"));
            TariffListScreen.GroupViewHolder.updateExpandIndicator(holder.expandIndicator, expand);
        }
    }
}
