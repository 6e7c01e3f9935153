package talnolor

import de.talnolor.utils.StyledLineResourceProvider

/** The line of a section without stops of its own ([isSection]), or of a change between two sections. */
class LinePerlItem(val isSection: Boolean, styleProvider: StyledLineResourceProvider) : PerlItem(styleProvider) {
    override val itemType: Int
        get() = 2
}
