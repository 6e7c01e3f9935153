/*
 * Handles candidate picks in a TakeMeThereItemView by launching each picked candidate through
 * SmartLocationLauncher with the context captured at construction.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.history.SmartLocationCandidate;
import de.talnolor.ui.takemethere.view.TakeMeThereItemView;

public final class TakeMeThereClickHandler implements TakeMeThereItemView.CandidateListener {
    public final Context context;

    public TakeMeThereClickHandler(Context context2) {
        this.context = context2;
    }

    @Override
    public final void onCandidateSelected(SmartLocationCandidate smartLocationCandidate) {
        SmartLocationLauncher.launch(smartLocationCandidate, this.context);
    }
}
