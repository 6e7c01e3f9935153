package talnolor

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.planner.screen.ConnectionRequestScreen
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.setEvent

/**
 * The history: past connection searches and the places searched, most recently used first,
 * filtered by what is typed. A tap opens an item again (HistoryItemOpener), a long tap on a place
 * shows its information, one on a search marks it as a favourite journey. Inside the planner's request form the form takes a tapped item instead.
 */
class HistoryFragment : FilterListFragment() {

    private val listModel = HistoryListModel(
        HistoryListModel.Builder(History.getConnectionRequestHistory(), History.getLocationHistory()).apply { hintResId = R.string.haf_history_empty }
    )

    override val adapter = HistoryAdapter()

    override val emptyTextResId get() = listModel.hintResId

    /** The item tapped last. */
    val selectedItem = MutableLiveData<Event<HistoryItem<*>>>()

    /** The place whose information was asked for. */
    private val infoItem = MutableLiveData<Event<HistoryItem<*>>>()

    override fun entriesData(): LiveData<out List<Any?>> = listModel.historyItems

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.itemClickListener = androidx.lifecycle.Observer { selectedItem.setEvent(it) }
        adapter.itemLongClickListener = androidx.lifecycle.Observer {
            // A long tap on a search marks it as a favourite journey (Home's module), or unmarks it
            when (val data = it.data) {
                is SmartLocation -> infoItem.setEvent(it)
                is ConnectionRequest -> History.markAsFavorite(data, !History.isFavorite(data))
            }
        }
        if (parentFragment !is ConnectionRequestScreen) {
            setTitle(R.string.haf_history_title)
            selectedItem.observeEvent(viewLifecycleOwner, ChangeObserver<HistoryItem<*>>(this, 0))
        }
        infoItem.observeEvent(viewLifecycleOwner, ChangeListener(this, 1))
        // Clears the searches and places, favourites aside.
        view.findViewById<Button>(R.id.button_filter_reset).apply {
            setText(R.string.haf_history_clear)
            visibility = View.VISIBLE
            setOnClickListener(AdapterRefreshListener(this@HistoryFragment))
        }
    }

    override fun onResume() {
        super.onResume()
        adapter.onVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        adapter.onVisibilityChanged(false)
    }
}
