package talnolor

import de.talnolor.utils.StyledLineResourceProvider

/** Where a drawn line lies among others: its style's z index (higher ones on top). */
open class StyledLineIndexProvider(val resourceProvider: StyledLineResourceProvider) {
    open fun getIndex(): Int = resourceProvider.styledLine.zIndex
}
