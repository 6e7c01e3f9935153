package talnolor

/** Holds the journey filters of a request and whether it asks for realtime data. */
class JourneyFilterHolder {
    var _jnyFltrL: List<JourneyFilter> = emptyList()
    var _realtime: Boolean = false
}
