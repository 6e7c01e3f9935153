package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.HistoryRepository
import de.talnolor.data.history.viewmodels.HistoryItemHistoryViewModel
import de.talnolor.data.history.viewmodels.HistoryViewModel

/**
 * The rows of a history list: the items of its repositories, most recently used first, kept up to
 * date; [hintResId] is the text shown while there are none.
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
}
