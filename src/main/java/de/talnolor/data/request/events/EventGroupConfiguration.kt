package de.talnolor.data.request.events

/** The event groups that the app offers, as the configuration file event_groups.json holds them. */
class EventGroupConfiguration(val groups: List<EventGroup>? = null)
