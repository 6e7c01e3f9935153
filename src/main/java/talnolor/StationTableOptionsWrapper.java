/*
 * Forwards option selections to the listener currently set on the station table options. The
 * listener is looked up on each call, so a later change takes effect; when none is set, selections
 * are dropped.
 */
package talnolor;

import de.talnolor.location.stationtable.StationTableOverviewOptions;

public final class StationTableOptionsWrapper implements OptionSelectionListener {
    public final StationTableOverviewOptions options;

    public StationTableOptionsWrapper(StationTableOverviewOptions stationTableOverviewOptions) {
        this.options = stationTableOverviewOptions;
    }

    @Override
    public final void onOptionSelected(int i) {
        OptionSelectionListener listener = this.options.selectionListener;
        if (listener != null) {
            listener.onOptionSelected(i);
        }
    }
}
