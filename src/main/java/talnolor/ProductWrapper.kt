package talnolor

import de.talnolor.data.TariffProductData

/** A tariff product as handed to the ticketing library's connector. */
class ProductWrapper(val product: TariffProductData)
