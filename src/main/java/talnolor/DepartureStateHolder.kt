package talnolor

/** A request whose board side, departures or arrivals, the request screen switches. */
interface DepartureStateHolder : DateFormatProvider
