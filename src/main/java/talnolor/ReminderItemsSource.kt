package talnolor

import de.talnolor.android.R

/** Rows of the reminder section: the reminded connection's route. */
class ReminderItemsSource(private val fragment: PushCenterFragment) : EntryFactory {
    override fun create(obj: Any?): SubscriptionEntry {
        val reminder = obj as ReminderSettings
        // The connection's own ends: a reminder set without its search has no request.
        val connection = reminder.connection
        return SubscriptionEntry(reminder, fragment.getString(R.string.haf_push_route, connection.origin.location.name, connection.destination.location.name), null)
    }
}
