package talnolor

/**
 * Selector that reads the results from the facade it is given.
 */
val ValueSelector2: (StationTableFacade) -> Any? = { it ->
  it.results
}
