package talnolor

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.data.history.HistoryRepository
import de.talnolor.utils.material.SnackbarUtils

/**
 * An item of a history list was deleted: a snackbar tells so and offers to restore it.
 * [kind] 1 is the map's history flyout.
 */
class ItemDeletedObserver(private val kind: Int, private val target: Any) : Observer<HistoryRepository<*>> {
    override fun onChanged(value: HistoryRepository<*>) {
        when (kind) {
            1 -> {
                val flyout = target as HistoryFlyout
                if (!flyout.isContentCreated()) return
                // On the screen's content: the flyout's own parents include a ScrollView, which holds one child only.
                SnackbarUtils.createSnackbar(flyout.recyclerView.rootView.findViewById(android.R.id.content), R.string.haf_history_item_deleted, Snackbar.LENGTH_LONG)
                    ?.setAction(R.string.haf_history_item_restore) { value.restoreDeletedItem() }
                    ?.show()
            }
        }
    }
}
