package talnolor

/** A server answer kept as it came, beside what was read from it. */
class RawResult(val result: HciResult)
