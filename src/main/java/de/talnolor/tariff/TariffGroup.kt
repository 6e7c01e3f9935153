package de.talnolor.tariff

import de.talnolor.data.Message2
import kotlinx.serialization.Serializable
import talnolor.Section
import talnolor.CompositeSection

/**
 * One group of a tariff list (a fare set): its title and its tariffs, each shown as an info box.
 * [key] names the fare set it comes from; a set without a name has none.
 */
@Serializable
class TariffGroup(
    val key: String? = null,
    @JvmField val title: String? = null,
    @JvmField val tariffs: List<TariffInfoBox> = emptyList(),
    private val messages: List<Message2> = emptyList(),
) : CompositeSection {
    override val sections: List<Section>
        get() = tariffs

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2? = messages.getOrNull(index)

    /** The group with only the tariffs that [keep] accepts. */
    fun filter(keep: (TariffInfoBox) -> Boolean) = TariffGroup(key, title, tariffs.filter(keep), messages)
}
