package de.talnolor.tariff

import kotlinx.serialization.Serializable

/** One info box of a tariff: header, description and the product icon's name. */
@Serializable
class TariffInfoBox(
    @JvmField val headerText: String? = null,
    @JvmField val descriptionText: String? = null,
    @JvmField val iconName: String? = null
)
