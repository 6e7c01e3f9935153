/*
 * Forwards a tapped location candidate to the fragment's view model, as an origin event when the
 * entry state is ORIGIN and as a destination event otherwise.
 */
package talnolor

import android.view.View
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.utils.livedata.postEvent

class TakeMeThereClickListener(private val fragment: TakeMeThereFragment) : TakeMeThereView.OnCandidateClickListener {
    override fun onCandidateClick(view: View, candidate: SmartLocationCandidate) {
        // A null state or any other state also counts as destination.
        when (fragment.entryState.value) {
            EntryState.ORIGIN -> fragment.viewModel.originSelectedEvent.postEvent(candidate)
            else -> fragment.viewModel.destinationSelectedEvent.postEvent(candidate)
        }
    }
}
