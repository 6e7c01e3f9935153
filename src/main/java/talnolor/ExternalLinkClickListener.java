/*
 * Opens the stored external link on the stored connection-details screen whenever the view is
 * clicked; the clicked view itself is not used.
 */
package talnolor;

import android.view.View;

import de.talnolor.tariff.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final ConnectionDetailsScreen screen;
    public final ExternalLink link;

    public ExternalLinkClickListener(ConnectionDetailsScreen screen, ExternalLink link) {
        this.screen = screen;
        this.link = link;
    }

    @Override
    public final void onClick(View view) {
        int flag = ConnectionDetailsScreen.INIT_FLAG;
        this.screen.openExternalLink(link);
    }
}
