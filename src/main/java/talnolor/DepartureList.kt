package talnolor

/** The entries of a station board in time order, with the request that they answer. */
class DepartureList(val request: DepartureRequest, entries: List<StationBoardEntry>) : List<StationBoardEntry> by entries {
    val isDeparture: Boolean get() = request.getDepart()
}
