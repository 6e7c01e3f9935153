package de.talnolor.tariff

import de.talnolor.data.Message2
import de.talnolor.data.TariffFarePrice
import kotlinx.serialization.Serializable
import talnolor.Section

/**
 * One info box of a tariff: header, description and the product icon's name, the fare's price,
 * where it is valid (from, to, subline), the link that sells it or the texts of its detail list
 * ([screens]), and the fare's values for the tariff filters (filter id to value).
 */
@Serializable
class TariffInfoBox(
    @JvmField val headerText: String? = null,
    @JvmField val descriptionText: String? = null,
    @JvmField val iconName: String? = null,
    @JvmField val price: TariffFarePrice? = null,
    @JvmField val fromText: String? = null,
    @JvmField val toText: String? = null,
    @JvmField val sublineText: String? = null,
    val externalLink: ExternalLink? = null,
    val screens: List<String>? = null,
    val filterValues: Map<String, String> = emptyMap(),
    private val messages: List<Message2> = emptyList(),
) : Section {
    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2? = messages.getOrNull(index)
}
