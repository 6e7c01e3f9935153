package talnolor

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.data.ExtContent
import de.talnolor.data.TariffData
import de.talnolor.tariff.ExternalLink

/** The tariff link shown with a connection in the result list: its label, icon and content. */
object ExternalLinkFactory {
    /** Null when the tariff has no content for the connection summary. */
    @JvmStatic
    fun create(context: Context, content: ExtContent?, tariff: TariffData, connection: Connection): ExternalLink? {
        val item = content?.linkItem ?: return null
        return ExternalLink(
            content.name,
            content.label,
            item.type ?: ExternalLinkType.WITHOUT_CONTENT,
            item.content,
            content.provider
        ).apply { this.connection = connection }
    }
}
