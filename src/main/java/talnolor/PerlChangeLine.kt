package talnolor

import de.talnolor.ui.view.perl.PerlModel
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.PerlUpdater

/**
 * The line of a change between two sections in the details, in [provider]'s look; a [cancelled]
 * change leaves a gap in the line.
 */
class PerlChangeLine(val cancelled: Boolean, val provider: StyledLineResourceProvider) : PerlModel {
    private var view: PerlView? = null
    private var size = PerlView.Size.SMALL

    override fun bind(view: PerlView) {
        this.view = view
        view.lineIn = true
        view.lineOut = true
        view.lineStyle = if (cancelled) PerlView.LineStyle.GAP else PerlView.LineStyle.LINE
        view.size = size
        val color = provider.styledLine.foregroundColor
        if (color != 0) view.setColor(color) else view.setColor(PerlStyleProvider(view.context).lineColor)
    }

    override fun setSize(size: PerlView.Size) {
        this.size = size
        view?.size = size
    }

    /** A change has no time of its own: the sections' perls around it mark the passing ([PerlUpdater]). */
    override fun update(now: TalnolorDateTime) {
        view?.invalidate()
    }

    override fun release() {
        view = null
    }
}
