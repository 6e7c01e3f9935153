package de.talnolor.tariff

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.data.Location
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.utils.ConnectionRequestParamsAsStringSerializer
import talnolor.ConnectionRequest
import talnolor.ExternalLinkType
import talnolor.ExternalLinkUtils
import talnolor.ProductWrapper
import talnolor.TicketingHelper
import kotlinx.serialization.Serializable

@Serializable
data class ExternalLink(val text: String? = "",
                        val iconName: String? = null,
                        val type: ExternalLinkType? = ExternalLinkType.WITHOUT_CONTENT,
                        var provider: String? = null,
                        val content: String? = null,
                        var tariffDefinition: TariffDefinition? = null,
                        var connection: Connection? = null,
                        @Serializable(with = ConnectionRequestParamsAsStringSerializer::class)
                        var requestParams: ConnectionRequest? = null,
                        var location: Location? = null,
                        var tariffInfoBox: TariffInfoBox? = null,
                        var urlAppAlternativeExternalLink: ExternalLink? = null
) {

    /**
     * Leaves tariffDefinition null, unlike the secondary constructor below, so isAvailable returns
     * false for types that require a check.
     */
    constructor(text: String?, iconName: String?, type: ExternalLinkType?, content: String?) : this(text, iconName, type, null, content, null, null, null, null, null, null)
    // content comes before provider here; a tariff definition holding only the start section is always created
    @JvmOverloads
    constructor(text: String?, iconName: String?, type: ExternalLinkType?, content: String?, provider: String?, startSection: String? = null) : this(text, iconName, type, provider, content, null, null, null, null, null, null) {
        // Replaces the null passed to the primary constructor; product data stays unset here, so
        // checked types are unavailable until it is filled.
        tariffDefinition = TariffDefinition(
            reconstructionKey = startSection
        )
    }

    /**
     * Checks if the ExternalLink is available.
     * Types that need no availability check are always available, otherwise the eos attribute of the tariff product
     * decides whether the ticket connector is asked.
     */
    suspend fun isAvailable(context: Context?): Boolean {
        // A null type skips this shortcut and falls through to the tariff product check.
        if (type != null && !type.requiresAvailabilityCheck()) return true

        // Without a tariff definition or product data the link counts as unavailable, so
        // isClickable returns false for checked types.
        return tariffDefinition?.tariffProductData?.let {
            if (!it.eos) return true // not managed by eos -> always available
            // Only eos-managed products reach the ticket connector; a fresh connector is created
            // on every call.
            TicketingHelper.createConnector(TicketEosConnector::class.java).isTicketAvailable(context, ProductWrapper(it))
        } ?: false
    }

    /**
     * Checks if the link can be clicked.
     * Types that need an availability check depend on [isAvailable], otherwise just on whether the type can be opened.
     */
    suspend fun isClickable(context: Context?): Boolean {
        // A null type goes to isOpenableType rather than isAvailable, so a null type never
        // triggers the eos lookup.
        return if (type != null && type.requiresAvailabilityCheck()) isAvailable(context)
        else ExternalLinkUtils.isOpenableType(type ?: ExternalLinkType.WITHOUT_CONTENT)
    }
}
