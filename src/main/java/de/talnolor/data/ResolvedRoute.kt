package de.talnolor.data

/** The two ends of the trip that a request names only by its station ids. */
class ResolvedRoute(val departure: RealtimeInfo, val arrival: RealtimeInfo)
