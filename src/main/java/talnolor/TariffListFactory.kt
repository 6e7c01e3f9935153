package talnolor

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.data.ExtContent
import de.talnolor.data.TariffData
import de.talnolor.tariff.TariffGroup
import de.talnolor.tariff.TariffInfoBox
import de.talnolor.tariff.TariffList

/** Builds the tariff list that the tariff screens show from a connection's or location's tariff data. */
object TariffListFactory {

    /**
     * One group per fare set, one info box per fare (its name, price, filter values, the link that
     * sells it and, for a connection, the stops it is valid from and to), and the tariff's links.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, tariff: TariffData?, hasOverviewTariff: Boolean, connection: Connection?): TariffList {
        // Links are built with the tariff data, so a tariff product link gets its product.
        fun link(ext: ExtContent?) = ext?.let { ExternalLinkUtils.resolveLink(it, tariff).also { l -> l.connection = connection } }
        val trip = connection?.takeIf { it.sections.isNotEmpty() }
        val from = trip?.departureLocation?.name
        val to = trip?.arrivalLocation?.name
        val groups = tariff?.fareSets.orEmpty().map { set ->
            TariffGroup(set.name, set.name, set.fares.map { fare ->
                TariffInfoBox(
                    headerText = fare.name, price = fare.price, fromText = from, toText = to,
                    externalLink = link(fare.externalContent), filterValues = fare.filterValues
                )
            })
        }
        return TariffList(
            tariffGroups = groups,
            hasOverviewTariff = hasOverviewTariff,
            showTariffListButton = tariff?.externalContent != null,
            externalLink = link(tariff?.externalContent),
            quickActionExternalLink = link(tariff?.quickActionExternalContent),
            overviewActionExternalLink = link(tariff?.overviewExternalContent),
            stickyActionExternalLink = link(tariff?.stickyExternalContent),
            messages = tariff?.messages.orEmpty(),
            showTariffInfoBoxesInDetails = tariff?.showTariffInfoBoxesInDetails ?: true,
        )
    }
}
