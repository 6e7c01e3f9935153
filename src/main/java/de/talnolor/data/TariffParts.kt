package de.talnolor.data

import kotlinx.serialization.Serializable

// Parts of the tariff data that a stored connection carries. Only the fare sets are read yet; the
// others are kept so stored tariff data keeps its shape (unknown keys are ignored on reading).

/** The price of the whole trip: [amount] in the smallest unit of [currency]. */
@Serializable
class TotalPrice(val amount: Int = 0, val currency: String? = null)

/** A group of tariff info boxes shown together. */
@Serializable
class InfoBoxGroup

/** A set of fares that covers one part of the trip: its name and its fares. */
@Serializable
class FareSet(val name: String? = null, val fares: List<Fare> = emptyList())

/** One fare of a set: its name and price, its values for the tariff filters and the content that sells it. */
@Serializable
class Fare(
    val name: String? = null,
    val price: TariffFarePrice? = null,
    val filterValues: Map<String, String> = emptyMap(),
    val externalContent: ExtContent? = null,
)

/** One of the tariff variants the user can choose between. */
@Serializable
class TariffVariant
