package talnolor

import android.view.View

import de.talnolor.android.R

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// The action code selects which kind of owner the target is.
class ConnectionActionListener(
    val action: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each code expects a different target type; a mismatched target fails the cast with
        // ClassCastException.
        when(action) {
            0 -> {
                (target as DeletedItemsOwner).deletedItemHandler.restoreDeletedItem()
            }
            1 -> {
                val fragment = target as AlertSettingsScreen
                fragment.showTimeChoiceDialog(
                    R.array.haf_push_reminder_time_change_minutes,
                    R.string.haf_push_reminder_change,
                    ReminderTimeChangeListener(fragment)
                )
            }
            else -> {
                val viewModel = (target as RemindersFragment).viewModel
                // The refresh runs in the view model's scope rather than the click handler's.
                viewModel.viewModelScope.launch { viewModel.refresh() }
            }
        }
    }
}
