package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.ExtContent
import de.talnolor.data.Location

/** Turns the external content of a message (a tariff, a shop page) into a link that the app can open. */
interface TariffProvider {
    /** The link for the content, with the connection or location it was shown for; null without content. */
    fun createLink(extContent: ExtContent?, connection: Connection?, location: Location?): ExternalLinkItem?

    /** A link as a message shows it: a label, an icon name and what opening it does. */
    interface ExternalLinkItem {
        fun getLabel(): String?

        fun open()

        fun getIcon(): String?
    }
}
