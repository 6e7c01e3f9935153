package talnolor

/** Holds a list of journey ids. */
class JourneyListHolder {
    var _jnyL: List<String>? = null
}
