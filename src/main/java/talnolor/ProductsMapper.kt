package talnolor

/**
 * Keeps the entries of a board whose product the selection (a product class mask) holds; products
 * that the filter does not offer always stay, and no selection keeps every entry.
 */
class ProductsMapper(private val facade: StationTableFacade) : (Int?, DepartureList?) -> StationTableState? {
    override fun invoke(selected: Int?, departures: DepartureList?): StationTableState? {
        if (departures == null) return null
        val offered = facade.availableProducts.value ?: 0
        val kept = departures.filter { entry ->
            val productClass = entry.destination.product.productClass
            selected == null || productClass and offered == 0 || productClass and selected != 0
        }
        return StationTableState(departures, kept)
    }
}
