package talnolor

import de.talnolor.data.ConSection
import de.talnolor.ui.view.perl.Perl
import de.talnolor.ui.view.perl.PerlView

object StopLinePerl {
    /**
     * The perl of a connection details stop row: the start of [section] ([isStart]) or its end. The
     * line runs out below a start and in from above an end; a [passThrough] stop has both.
     */
    class StopLineState(val section: ConSection, val isStart: Boolean, val passThrough: Boolean, val style: PerlStyleProvider) : Perl {
        var passed = false
        private var view: PerlView? = null

        /** Draws into [view] until [release]. */
        fun bind(view: PerlView) {
            this.view = view
            view.lineIn = !isStart || passThrough
            view.lineOut = isStart || passThrough
            view.setColor(if (passed) style.passedColor else style.lineColor)
        }

        override fun update(now: TalnolorDateTime) {
            // A start is passed on departure, an end on arrival.
            val time = if (isStart) section.departure.departureTime else section.arrival.arrivalTime
            val base = section.stops.baseDate ?: return
            passed = time >= 0 && base.withHhmm(time).isBeforeDateTime(now)
            view?.setColor(if (passed) style.passedColor else style.lineColor)
        }

        override fun release() {
            view = null
        }
    }
}
