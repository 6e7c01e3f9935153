package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.utils.StringUtils
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.observeEvent

/**
 * The trips the user saved: the connection history's items with the saved-trip role, in the
 * history's own order (see History.getConnectionHistory); a trip opens its details.
 */
class SavedConnectionsScreen : BaseScreenFragment() {

    val viewModel: SavedConnectionsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(R.string.haf_nav_title_saved_connections)
        val view = inflater.inflate(R.layout.haf_screen_saved, container, false)
        val list = view.findViewById<ListView>(R.id.list_saved_connections)
        list.emptyView = view.findViewById(R.id.view_saved_connections_empty)
        // Without saved trips the screen offers to plan one.
        view.findViewById<View>(R.id.button_saved_connections_plan).setOnClickListener(ButtonClickListener(this))
        viewModel.buttonEvent.observeEvent(viewLifecycleOwner, NavigationObserver(this))
        val adapter = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        var items: List<HistoryItem<Connection>> = emptyList()
        // The list follows the history: a trip saved or deleted elsewhere shows up here at once.
        History.getConnectionHistory().liveItems.observe(viewLifecycleOwner) {
            items = it
            adapter.clear()
            adapter.addAll(items.map { item -> describe(item.data) })
        }
        // A trip opens its details.
        list.setOnItemClickListener { _, _, position, _ -> HistoryItemListener(this, 0).onChanged(items[position]) }
        return view
    }

    /** Day, departure time and station, arrival time and station of the trip. */
    private fun describe(connection: Connection): String {
        val context = requireContext()
        return getString(
            R.string.haf_saved_connection_row,
            StringUtils.getNiceDate(context, connection.departureDate),
            StringUtils.getStopTime(context, connection.origin.departureTime, false),
            connection.origin.location.name,
            StringUtils.getStopTime(context, connection.destination.arrivalTime, true),
            connection.destination.location.name
        )
    }
}

/** The saved trips screen's events: [buttonEvent] is its Plan a trip button's click. */
class SavedConnectionsViewModel : ViewModel() {
    val buttonEvent = MutableLiveData<Event<Unit>>()
}
