/*
 * Turns tariff external content into clickable link items for a location or a connection. Each
 * create method resolves an ExternalLink through ExternalLinkUtils and attaches the relevant data
 * to it. It then wraps the link in an inner item that shares the navigator's activity and view
 * navigation for opening.
 */
package talnolor

import android.app.Activity
import de.talnolor.data.Connection
import de.talnolor.data.ExtContent
import de.talnolor.data.Location
import de.talnolor.tariff.ExternalLink

class ExternalLinkNavigator(private val activity: Activity, private val viewNavigation: ViewNavigation) : TariffProvider {
    /**
     * Returns null when extContent is null. A connection's tariff takes precedence over the
     * location's tariff.
     */
    override fun createLink(extContent: ExtContent?, connection: Connection?, location: Location?): ExternalLinkItem? {
        val link = if (extContent != null) {
            // The tariff data of what the link is shown for: a tariff link's product is built from it.
            val l = ExternalLinkUtils.resolveLink(extContent, connection?.tariff ?: location?.tariff)
            l.connection = connection
            l.location = location
            l
        } else null
        return link?.let { ExternalLinkItem(it) }
    }

    /**
     * Uses the location's quick-action content. Returns null when the location has no tariff or
     * the tariff has no such content.
     */
    fun createTariffLink(location: Location): ExternalLinkItem? {
        val link = location.tariff?.quickActionExternalContent?.let {
            val l = ExternalLinkUtils.resolveLink(it, location.tariff)
            l.location = location
            l
        }
        return link?.let { ExternalLinkItem(it) }
    }

    /**
     * Inner class, so open() reaches the outer activity and viewNavigation. Label and icon come
     * straight from the link.
     */
    inner class ExternalLinkItem(private val externalLink: ExternalLink) : TariffProvider.ExternalLinkItem {
        override fun getLabel(): String? {
            return externalLink.text
        }

        override fun open() {
            ExternalLinkUtils.openLink(activity, externalLink, viewNavigation, null)
        }

        override fun getIcon(): String? {
            return externalLink.iconName
        }
    }
}
