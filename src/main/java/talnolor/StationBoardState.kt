package talnolor

/** Flags of a station board: real train names, distances, details, past entries, and whether the board is requested. */
class StationBoardState {
    // The two display flags may be unset (null), as their references accept null.
    var _realTrainname: Boolean? = null
    var _showDist: Boolean? = null
    var _reqStationBoard: Boolean = false
    var _details: Boolean = false
    var _historical: Boolean = false

    /** Where a board's state comes from; the request form keeps its own. */
    enum class Source { Request }
}
