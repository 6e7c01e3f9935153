package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.HistoryRepository
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryViewModel
import de.talnolor.utils.livedata.Event

/**
 * The rows of a history list: the items of its repositories, most recently used first, kept up to
 * date; [hintResId] is the text shown while there are none. [eventItemDeleted] tells which
 * repository an item was deleted from.
 */
class HistoryListModel(builder: Builder) {

    class Builder(vararg val repositories: HistoryRepository<*>) {
        var hintResId = 0
    }

    val hintResId = builder.hintResId

    val historyItems: LiveData<List<HistoryViewModel>> = MediatorLiveData<List<HistoryViewModel>>().apply {
        val update = { _: Any? ->
            value = builder.repositories.flatMap { it.items }
                .sortedByDescending { it.mruTimestamp }
                .map { @Suppress("UNCHECKED_CAST") HistoryItemHistoryViewModel(it as HistoryItem<Any?>) }
        }
        builder.repositories.forEach { addSource(it.liveItems, update) }
    }

    val eventItemDeleted: LiveData<Event<HistoryRepository<*>>> = MediatorLiveData<Event<HistoryRepository<*>>>().apply {
        builder.repositories.forEach { repository ->
            // Only deletions after this list was made count, not the one the repository holds already.
            var seen = repository.deletedItem.value
            addSource(repository.deletedItem) { if (it != null && it !== seen) value = Event(repository); seen = it }
        }
    }
}
