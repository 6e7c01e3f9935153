package de.talnolor.tariff

import android.content.Context
import de.talnolor.data.ConSection
import de.talnolor.data.Message2
import de.talnolor.data.SectionSerializer
import de.talnolor.data.TariffProductData
import talnolor.Section
import kotlinx.serialization.Serializable

/**
 * Contains information about a tariff option
 */
@Serializable
data class TariffDefinition(

    /**
     * Title of the ticket option
     */
    val nameText: String? = null,

    /**
     * Description of the ticket option
     */
    val descriptionText: String? = null,

    /**
     * Further details about the ticket option
     */
    val detailsText: String? = null,

    /**
     * Name of the icon of the ticket option
     */
    val iconName: String? = null,

    /**
     * The price as display text or null
     */
    val priceText: String? = null,

    /**
     * Text suffix shown behind [priceText] or null
     */
    val priceSuffix: String? = null,

    /**
     * Text prefix shown before [priceText] or null
     */
    val pricePrefix: String? = null,

    /**
     * Text on buy button
     */
    val buttonText: String? = null,

    /**
     * External link of the ticket option
     */
    val externalLink: ExternalLink? = null,

    /**
     * Tariff specific product data
     */
    val tariffProductData: TariffProductData? = null,

    /**
     * Reconstruction key of this tariff option, or null
     */
    val reconstructionKey: String? = null,

    /**
     * Detailed fare information object
     */
    var externalLinkFareInfo: ExternalLink? = null,

    /**
     * First section of the journey
     */
    @Serializable(with = SectionSerializer::class)
    var startSection: ConSection? = null,

    /**
     * True if the default button text is used
     */
    val isUsingDefaultButtonText: Boolean = false,

    /**
     * Map of filter values
     */
    val filterValues: Map<String, List<String>?> = HashMap(),

    /**
     * Messages belonging to the tariff
     */
    var messages: List<Message2?> = ArrayList()
) : Section {

    /**
     * Basic implementation to check the availability of a ticket, it's simply checked if the external link is clickable.
     * Supported filter criteria are not checked.
     *
     * @param context The `Context` passed to the external link
     * @return True when the ticket should signal as available, otherwise false.
     */
    suspend fun isTicketAvailable(context: Context): Boolean {
        // A missing external link counts as unavailable, so the result is false instead of null;
        // availability depends only on clickability and ignores filterValues.
        return externalLink?.isClickable(context) ?: false
    }

    /**
     * Out-of-range indices, including negative ones, return null instead of throwing; a null entry
     * in messages also comes back as null, so callers cannot tell the two apart.
     */
    override fun getMessage(index: Int): Message2? {
        return messages.getOrNull(index)
    }

    /**
     * Counts every entry in messages, null ones included, so indices below this count may still
     * yield null from getMessage. Since messages is a var, the count can change between calls.
     */
    override fun getMessageCount(): Int {
        return messages.size
    }
}
