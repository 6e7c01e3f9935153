package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereView
import de.talnolor.utils.livedata.Event

/** Which end of the request a tapped destination fills. */
enum class EntryState { ORIGIN, DESTINATION }

/**
 * The take-me-there destinations (the quick-access places) above a request form: a tapped one is
 * chosen as origin while [entryState] is ORIGIN, else as destination; the form takes it from the
 * view model's events.
 */
class TakeMeThereFragment : Fragment() {

    class TakeMeThereViewModel : ViewModel() {
        val originSelectedEvent = MutableLiveData<Event<SmartLocationCandidate>>()
        val destinationSelectedEvent = MutableLiveData<Event<SmartLocationCandidate>>()
    }

    val viewModel: TakeMeThereViewModel by viewModels()

    val entryState = MutableLiveData(EntryState.DESTINATION)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TakeMeThereView(inflater.context)
        view.onCandidateClickListener = TakeMeThereClickListener(this)
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            view.setCandidates(items.orEmpty().map { SmartLocationCandidate(it.data.location, it.data.title, it.data.iconName, it.data.preferredStations) })
        }
        return view
    }
}
