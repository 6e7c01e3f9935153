package talnolor

import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.StyledLineResourceProvider

/** A line element of a perl list, drawn in the look of [styleProvider]. */
abstract class PerlItem(val styleProvider: StyledLineResourceProvider) : PerlViewBase() {
    var perlStyle = PerlView.LineStyle.LINE

    /** Sets the line's style again; subclasses refine it from their data. */
    open fun updateStyle() {
        perlStyle = PerlView.LineStyle.LINE
    }

    /** Tells the kinds of rows apart (0 stop, 1 first stop, 2 line, 3 journey). */
    abstract val itemType: Int

    override fun getColumnCount(): Int = 1
}
