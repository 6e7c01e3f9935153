package talnolor

/** A screen that lists its entries through a [FilterListAdapter] (FilterChangeObserver switches it). */
interface FilterListHost {
    val adapter: FilterListAdapter<*>
}
