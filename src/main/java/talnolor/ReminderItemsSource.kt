package talnolor

import de.talnolor.android.R

/** Rows of the reminder section: the reminded connection's route. */
class ReminderItemsSource(private val fragment: PushCenterFragment) : EntryFactory {
    override fun create(obj: Any?): SubscriptionEntry {
        val reminder = obj as ReminderSettings
        val request = reminder.connectionInfo
        return SubscriptionEntry(reminder, fragment.getString(R.string.haf_push_route, request.startLocation?.name, request.targetLocation?.name), null)
    }
}
