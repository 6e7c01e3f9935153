/*
 * Lists the connection reminders with delete and undo, backed by a view model that reads and
 * changes them through ConnectionAlertManager on the IO dispatcher. The fragment observes the view
 * model's reminders LiveData both to fill its adapter and to show the empty text. A delete button
 * removes the reminder through the view model, keeps it in the DeletedItemHandler and shows a
 * snackbar whose action is a ConnectionActionListener. When restoreDeletedItem is called, the kept
 * reminder goes to the view model's restore, which schedules it again. Every change ends with a
 * fresh read of the stored alerts.
 */
package talnolor

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.utils.StringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** A screen whose last deleted item can be brought back (the Undo of its snackbar). */
interface DeletedItemsOwner {
    val deletedItemHandler: DeletedItemHandler<*>
}

/** Keeps the item deleted last; restoring hands it to [restore] once. */
class DeletedItemHandler<T>(private val restore: (T) -> Unit) {
    /**
     * Only the latest deletion is kept: a second itemDeleted before a restore replaces the first,
     * which then cannot be brought back.
     */
    private var deleted: T? = null

    fun itemDeleted(item: T) {
        deleted = item
    }

    fun restoreDeletedItem() {
        deleted?.let(restore)
        // Cleared after restoring, so a repeated call does nothing; with nothing kept, the call is
        // a no-op.
        deleted = null
    }
}

/**
 * The connection reminders set on this device (the push center's menu): each with its connection's
 * departure; one can be deleted (and brought back with Undo) and the list read anew.
 */
class RemindersFragment : BaseScreenFragment(), DeletedItemsOwner {
    lateinit var viewModel: RemindersViewModel
    private val adapter = ReminderAdapter()

    /**
     * The lambda reads viewModel only when a restore runs, not when the field is built, while the
     * lateinit viewModel is still unset.
     */
    override val deletedItemHandler = DeletedItemHandler<ReminderSettings> { viewModel.restore(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_push_reminders)
        // Scoped to this fragment, so the list survives a configuration change but not leaving the
        // screen.
        viewModel = ViewModelProvider(this)[RemindersViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_reminders, container, false)
        view.findViewById<RecyclerView>(R.id.list_reminders).adapter = adapter
        view.findViewById<View>(R.id.btn_reminders_refresh).setOnClickListener(ConnectionActionListener(2, this))
        // The empty text follows the same LiveData, so it also shows for the initial empty list
        // before the first read returns.
        bindVisibility(view.findViewById(R.id.text_reminders_empty), viewModel.reminders.map { it.isEmpty() })
        // Observed with the view's lifecycle, so a view created again after back navigation does
        // not leave the old view's observer attached.
        viewModel.reminders.observe(viewLifecycleOwner) { adapter.setItems(it) }
        return view
    }

    private fun delete(reminder: ReminderSettings) {
        viewModel.delete(reminder)
        // The removal runs on IO, so the list may still show the reminder until the refresh after
        // it returns.
        deletedItemHandler.itemDeleted(reminder)
        Snackbar.make(requireView(), R.string.haf_push_reminder_deleted, Snackbar.LENGTH_LONG)
            .setAction(R.string.haf_push_undo, ConnectionActionListener(0, this)).show()
    }

    private inner class ReminderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<ReminderSettings> = emptyList()

        @SuppressLint("NotifyDataSetChanged")
        fun setItems(items: List<ReminderSettings>) {
            this.items = items
            // Every read delivers a new list, so the whole list is rebound without working out
            // which reminder changed.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.haf_view_pushcenter_entry, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val reminder = items[position]
            val connection = reminder.connection
            holder.itemView.findViewById<TextView>(R.id.text_push_title).text =
                getString(R.string.haf_push_route, connection.origin.location.name, connection.destination.location.name)
            holder.itemView.findViewById<TextView>(R.id.text_push_details).text = StringUtils.getStopTime(requireContext(), connection.origin.departureTime, false)
            // Reminders offer only delete in this list, so edit and options are hidden.
            holder.itemView.findViewById<View>(R.id.btn_push_entry_edit).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.btn_push_entry_options).visibility = View.GONE
            // The listener captures this bind's reminder; binding the holder to another position
            // replaces it.
            holder.itemView.findViewById<View>(R.id.btn_push_entry_delete).setOnClickListener { delete(reminder) }
        }
    }
}

/** The stored reminders, read anew on refresh; deleting cancels a reminder's alerts, restoring sets them again. */
class RemindersViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * A getter rather than a field, so getInstance is asked again on each use.
     */
    private val manager get() = ConnectionAlertManager.getInstance(getApplication())
    val reminders = MutableLiveData<List<ReminderSettings>>(emptyList())

    init {
        // The first read starts when the view model is created; until it returns, the list holds
        // the empty list.
        viewModelScope.launch { refresh() }
    }

    suspend fun refresh() {
        // The read runs on IO, and the assignment runs back on viewModelScope's main dispatcher,
        // which is why value is set rather than posted.
        reminders.value = withContext(Dispatchers.IO) { manager.alerts }
    }

    fun delete(reminder: ReminderSettings) {
        viewModelScope.launch {
            // The refresh waits for the removal to finish, so the new read no longer contains the
            // reminder.
            withContext(Dispatchers.IO) { manager.removeAlert(reminder) }
            refresh()
        }
    }

    fun restore(reminder: ReminderSettings) {
        viewModelScope.launch {
            // The reminder is scheduled anew with the flags true and false, then the list is read
            // again so that it reappears.
            withContext(Dispatchers.IO) { manager.scheduleAlert(reminder, true, false) }
            refresh()
        }
    }
}
