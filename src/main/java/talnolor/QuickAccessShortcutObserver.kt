package talnolor

import android.content.Context
import androidx.lifecycle.Observer
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Watches the take-me-there destinations (the quick-access locations) and offers a launcher
 * shortcut for each one added while it watches; the first list is what was there already.
 */
class QuickAccessShortcutObserver(val context: Context, val scope: CoroutineScope) :
    Observer<List<HistoryItem<SmartLocation>>?> {
    private var known: Set<String>? = null

    override fun onChanged(value: List<HistoryItem<SmartLocation>>?) {
        val items = value.orEmpty()
        val previous = known
        known = items.map { it.key }.toSet()
        if (previous == null) return
        items.filter { it.key !in previous }.forEach { item -> scope.launch { quickAccessShortcutCoroutine(item.data) } }
    }
}
