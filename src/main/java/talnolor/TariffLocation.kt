package talnolor

/** A start, via or destination stop of a tariff product, as the ticketing library names it. */
class TariffLocation(
    val name: String?,
    val identifier: String?
)
