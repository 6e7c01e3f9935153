/*
 * Observes an Integer and shows the owner's formatting of it as a button's summary text.
 */
package talnolor;

import androidx.lifecycle.Observer;
import de.talnolor.ui.view.ComplexButton;

public final class SummaryObserver implements Observer {
    public final SummarySource owner;
    public final ComplexButton summaryView;

    public SummaryObserver(SummarySource owner, ComplexButton complexButton) {
        this.owner = owner;
        this.summaryView = complexButton;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer num = (Integer) obj;
        // A null value is passed on to formatSummary as it is.
        this.summaryView.setSummaryText(this.owner.formatSummary(num));
    }
}
