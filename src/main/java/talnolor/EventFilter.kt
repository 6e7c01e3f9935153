package talnolor

import de.talnolor.data.Event2

/** Which events the list shows: those of one day and, when a group is chosen, only that group's. */
class EventFilter(val date: TalnolorDateTime) {
    private var groupId: String? = null

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
    }

    fun matches(event: Event2): Boolean =
        event.dateTime.dateTime.toLocalDate() == date.dateTime.toLocalDate() &&
            (groupId == null || event.groupId == groupId)
}
