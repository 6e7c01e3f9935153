package de.talnolor.data

import kotlinx.serialization.Serializable

// Parts of the tariff data that a stored connection carries. Nothing in the app reads into them
// yet; they are kept so stored tariff data keeps its shape (unknown keys are ignored on reading).

/** The price of the whole trip. */
@Serializable
class TotalPrice

/** A group of tariff info boxes shown together. */
@Serializable
class InfoBoxGroup

/** A set of fares that covers one part of the trip. */
@Serializable
class FareSet

/** One of the tariff variants the user can choose between. */
@Serializable
class TariffVariant
