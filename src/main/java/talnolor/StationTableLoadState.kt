package talnolor

/** Where the search of a station table stands. */
enum class StationTableLoadState { LOADING, FINAL, ERROR }
