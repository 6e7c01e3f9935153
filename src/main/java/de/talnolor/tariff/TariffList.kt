/*
 * Holds a serializable tariff list whose groups double as the sections of a composite section,
 * alongside display flags, optional external links and indexed messages.
 */
package de.talnolor.tariff

import de.talnolor.app.MainConfig
import de.talnolor.data.Message2
import talnolor.Section
import talnolor.CompositeSection
import kotlinx.serialization.Serializable

/**
 * Only externalLink lacks a default and must always be given; an omitted listMode is read from
 * MainConfig.instance at construction.
 */
@Serializable
data class TariffList(
    private val tariffGroups: List<TariffGroup> = ArrayList(),
    val hasOverviewTariff: Boolean = false,
    val showTariffListButton: Boolean = false,
    val externalLink: ExternalLink?,
    val quickActionExternalLink: ExternalLink? = null,
    val overviewActionExternalLink: ExternalLink? = null,
    val stickyActionExternalLink: ExternalLink? = null,
    private val messages: List<Message2?> = ArrayList(),
    val listMode: MainConfig.TariffListMode = MainConfig.instance.getDetailsTariffListMode(),
    val showTariffInfoBoxesInDetails: Boolean = true,
) : CompositeSection {

    /**
     * Returns the same list that sections exposes.
     */
    fun getTariffGroups(): List<TariffGroup?> {
        return tariffGroups
    }

    override val sections: List<Section>
        get() = tariffGroups

    override fun getMessage(index: Int): Message2? {
        // A null result can mean either an out-of-range index or a stored null entry.
        return messages.getOrNull(index)
    }

    override fun getMessageCount(): Int {
        return messages.size
    }
}
