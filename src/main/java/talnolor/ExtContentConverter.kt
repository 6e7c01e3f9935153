package talnolor

import de.talnolor.data.ExtContent
import de.talnolor.data.LinkItem

/** The app's external content from the interface's: its name, and its own link or else its url as the main link. */
object ExtContentConverter {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun convert(content: ExtCont, common: CommonData?): ExtContent =
        ExtContent(linkItem = content.link ?: content.url?.let { LinkItem(ExternalLinkType.URL_EXT, it) }, name = content.name)
}
