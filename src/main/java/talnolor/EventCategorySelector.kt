/*
 * Applies a chosen event group, or none when null, to the filter view model: it tracks the
 * selection, stores the group id, and when a filter exists writes the id into it and assigns the
 * filter back to the view model.
 */
package talnolor

import de.talnolor.data.request.events.EventGroup
import de.talnolor.tracking.Webbug

class EventCategorySelector(
    val owner: EventFilterViewModel,
) : Function1<EventGroup?, Unit> {

    override fun invoke(group: EventGroup?) {
        Webbug.trackEvent("events-category-selected")
        val groupId = group?.id
        owner.selectedGroupId.value = groupId
        val value: EventFilter? = owner.filter.value
        if (value != null) {
            value.setGroupId(groupId)
            owner.filter.value = value
        }
    }
}
