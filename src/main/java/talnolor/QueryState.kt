package talnolor

/** The state of the search query that a location row shows; the row's texts and icon recompute when it changes. */
class QueryState
