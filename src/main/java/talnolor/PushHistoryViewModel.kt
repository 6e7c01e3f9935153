/*
 * Loads the subscriptions that have messages, orders them by newest message and shows them in a
 * recycler list. The view model's groups feed two derived LiveData: items, which
 * AdapterItemsObserver passes into PushHistoryAdapter, and empty, which ListVisibilityMapping
 * inverts. A pull runs PushHistoryRefreshListener, which sets the shared subscription state to
 * true, reloads, then sets it back to false; PushHistoryObserver copies that state into the
 * refresh indicator. Closing the history resets the new-message count of each subscription shown.
 */
package talnolor

import android.annotation.SuppressLint
import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.data.push.PushAboRepositoryHolder
import kotlinx.coroutines.launch

/**
 * The push history: every subscription that has received messages, the one with the newest
 * message first. Leaving the history means its messages were read.
 */
class PushHistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The only source of both derived LiveData; it is null until the first load finishes, so
     * neither items nor empty emits before then.
     */
    private val groups = MutableLiveData<List<PushEventGroup>>()
    val items: LiveData<List<Any>> = groups.map { it }
    val empty: LiveData<Boolean> = groups.map { it.isEmpty() }

    init {
        viewModelScope.launch { load() }
    }

    suspend fun load() {
        val store = PushAboRepositoryHolder.instance.aboStore
        // Groups without messages are dropped, so first() below cannot fail; sorting by the first
        // event's time puts, for example, a group whose first message came at 10:00 ahead of one
        // whose first came at 9:00.
        groups.value = store.getAbos().map { store.getEventGroup(it) }
            .filter { it.events.isNotEmpty() }
            .sortedByDescending { group -> group.events.first().received.toEpochMillis() }
    }

    fun onHistoryClosed() {
        // Takes the list shown now, before the launch, so a reload that lands meanwhile does not
        // change which counts are reset; a history never loaded resets nothing.
        val shown = groups.value.orEmpty()
        viewModelScope.launch { shown.forEach { PushAboRepositoryHolder.instance.aboStore.resetNewEventCount(it.abo.id) } }
    }
}

/** A row of the history: the subscription's route and its newest message; a tap hands its item to the listener. */
class PushHistoryAdapter(private val listener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Any> = emptyList()

    fun interface ItemClickListener {
        fun onItemClick(item: Any)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.haf_view_pushcenter_entry, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PushEventGroup items are expected here; any other item fails this cast.
        val group = items[position] as PushEventGroup
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.text_push_title).text =
            context.getString(R.string.haf_push_route, group.abo.getStartLocationName(), group.abo.getDestinationLocationName())
        holder.itemView.findViewById<TextView>(R.id.text_push_details).text = group.events.first().message
        // The action row of the shared entry layout is hidden in the history.
        holder.itemView.findViewById<View>(R.id.push_entry_actions).visibility = View.GONE
        holder.itemView.setOnClickListener { listener.onItemClick(group) }
    }
}

/** Kind 0: the history's items go into its adapter. */
class AdapterItemsObserver(private val kind: Int, private val adapter: PushHistoryAdapter) : Observer<List<Any>> {
    override fun onChanged(value: List<Any>) = adapter.setItems(value)
}

/** The list shows while the history is not empty. */
class ListVisibilityMapping : (Boolean) -> Boolean {
    override fun invoke(empty: Boolean) = !empty
}

/** The pull-to-refresh indicator follows the subscriptions' read state. */
class PushHistoryObserver(private val fragment: PushHistoryFragment, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.swipeRefreshLayout.isRefreshing = value
    }
}

/** Pulling reads the history anew. */
class PushHistoryRefreshListener(private val fragment: PushHistoryFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Scoped to the activity, so every caller asking the activity's provider gets this same
        // state.
        val state = ViewModelProvider(fragment.requireActivity())[SubscriptionsViewModel::class.java].subscriptionState
        state.value = true
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            fragment.historyViewModel.load()
            // Runs only after load returns; if the view's lifecycle ends first, the coroutine is
            // cancelled and the state stays true.
            state.value = false
        }
    }
}
