package talnolor

/** One day segment of a trip; the app reads none of its fields. */
class OutDaySegment
