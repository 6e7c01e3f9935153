package de.talnolor.data.request.events

/** A category of events that the list can be filtered by; [iconKey] names its icons (haf_filter_KEY). */
class EventGroup(val id: String, val name: String, val iconKey: String? = null)
