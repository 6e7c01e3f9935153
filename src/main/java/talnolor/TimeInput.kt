package talnolor

/** Holds an entered time, which is always given. */
class TimeInput(var _time: String)
