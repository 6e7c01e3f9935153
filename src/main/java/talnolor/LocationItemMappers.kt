package talnolor

import de.talnolor.data.Location

/** A stop row counts as a location or kept item while it holds a location that can be kept as a favourite. */
class StopLocationStateMapper(private val item: StopLocationItem) : (Location?) -> Boolean {
    override fun invoke(location: Location?): Boolean = location?.isFavorable == true
}

/** A station row's products are hidden while its location has none to show (see [StationListState.hasProducts]). */
class ProductsHiddenMapper(private val state: StationListState) : (Location?) -> Boolean {
    override fun invoke(location: Location?): Boolean = !state.hasProducts || location == null
}
