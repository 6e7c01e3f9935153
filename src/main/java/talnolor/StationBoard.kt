package talnolor

/** Holds how a station board names its trains, null for the default. */
class StationBoard {
    var _trainNameMode: String? = null
}
