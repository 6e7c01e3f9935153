package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.takemethere.view.TakeMeThereItemView
import de.talnolor.utils.DateTimeUtils

/**
 * The take-me-there destinations (the quick-access locations of the history): a new one is chosen
 * in the location search, and a chosen one opens the connections from the current position to it
 * (see TakeMeThereClickHandler).
 */
class EditTakeMeThereFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_edit_take_me)
        return inflater.inflate(R.layout.haf_screen_takeme_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ViewGroup>(R.id.list_takeme)
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            items.orEmpty().map { it.data }.forEach { destination ->
                list.addView(TakeMeThereItemView(view.context).apply {
                    item = SmartLocationCandidate(destination.location, destination.title, destination.iconName)
                    setPadding(48, 36, 48, 36)
                    candidateListener = TakeMeThereClickHandler(view.context)
                    // A long press takes the destination out of quick access; it stays in the history.
                    setOnLongClickListener {
                        History.getLocationHistoryRepository().put(destination.copy(quickAccessTimestamp = null))
                    }
                })
            }
        }
        view.findViewById<View>(R.id.button_takeme_add).setOnClickListener {
            launchTargetSelection(requireContext(), this, getNavController(), false) { location ->
                location ?: return@launchTargetSelection
                val destination = History.getLocationHistoryRepository().makeSmartLocation(location)
                // Quick access lists its destinations in the order they were added.
                History.getLocationHistoryRepository().put(destination.copy(quickAccessTimestamp = DateTimeUtils.currentTimeMillis))
            }
        }
    }
}
