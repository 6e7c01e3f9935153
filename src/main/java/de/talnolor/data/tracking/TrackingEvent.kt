package de.talnolor.data.tracking

/** One tracked screen or event with its parameters. */
data class TrackingEvent(val screen: Boolean, val key: String, val params: Map<String, String?>)
