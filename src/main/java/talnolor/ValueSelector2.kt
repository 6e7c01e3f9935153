package talnolor

/**
 * Selector that reads resultsOut from the facade it is given.
 */
val ValueSelector2: (StationTableFacade) -> Any? = { it ->
  it.resultsOut
}
