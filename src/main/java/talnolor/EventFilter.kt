package talnolor

import de.talnolor.data.Event2
import de.talnolor.data.Location

/**
 * Which events the list shows: those of one day and, when a group is chosen, only that group's;
 * for a station's events (StationInfoFragment) only those that take place there.
 */
class EventFilter(val date: TalnolorDateTime) {
    private var groupId: String? = null
    private var location: Location? = null

    fun setGroupId(groupId: String?) {
        this.groupId = groupId
    }

    fun setLocation(location: Location?) {
        this.location = location
    }

    fun matches(event: Event2): Boolean =
        event.dateTime.dateTime.toLocalDate() == date.dateTime.toLocalDate() &&
            (groupId == null || event.groupId == groupId) &&
            (location == null || event.location.name == location?.name)
}
