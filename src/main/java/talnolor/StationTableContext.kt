package talnolor

/** The filter a station table result currently offers. */
class StationTableContext {
    enum class FilterType { NONE, PRODUCTS }
}
