/*
 * Observes a Boolean and enables or disables the filter list's adapter to match.
 */
package talnolor;

import androidx.lifecycle.Observer;

public final class FilterChangeObserver implements Observer {
    public final FilterListHost owner;

    public FilterChangeObserver(FilterListHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        FilterListHost owner = this.owner;
        // A null value counts as false, so the adapter is disabled.
        owner.getAdapter().setEnabled(bool != null && bool.booleanValue());
        // Redraws the list so that the new enabled state shows at once.
        owner.getAdapter().notifyDataSetChanged();
    }
}
