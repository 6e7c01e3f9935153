package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import de.talnolor.android.R
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.utils.DateTimeUtils
import de.talnolor.utils.LocationUtils

/**
 * The take-me-there destinations (the quick-access locations of the history): a new one is chosen
 * in the location search, and a chosen one starts a connection search from the current position.
 */
class EditTakeMeThereFragment : BaseScreenFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_edit_take_me)
        return inflater.inflate(R.layout.haf_screen_takeme_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.list_takeme)
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            val destinations = items.orEmpty().map { it.data }
            list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, destinations.map { it.title ?: it.location.name })
            list.setOnItemClickListener { _, _, position, _ -> takeMeThere(destinations[position].location) }
            // A long press takes the destination out of quick access; it stays in the history.
            list.setOnItemLongClickListener { _, _, position, _ ->
                History.getLocationHistoryRepository().put(destinations[position].copy(quickAccessTimestamp = null))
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

    /** Searches connections from the current position to [destination], departing now. */
    private fun takeMeThere(destination: Location) {
        val request = ConnectionRequest(LocationUtils.createCurrentPosition(requireContext()), destination, null)
        request.isNow = true
        ConnectionSearchLauncher.Builder().apply { this.request = request }.start(getNavController())
    }
}
