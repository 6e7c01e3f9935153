package talnolor

import de.talnolor.data.RealtimeInfo
import de.talnolor.data.StopSequence
import de.talnolor.ui.view.perl.Perl
import de.talnolor.ui.view.perl.PerlView

object StopPerls {
    /** The perl of [stop] in [stops]: the line runs in unless it is the first stop and out unless the last. */
    class StopPerl(val stops: StopSequence, val stop: RealtimeInfo, val style: PerlStyleProvider) : Perl {
        var passed = false
        private var view: PerlView? = null

        fun bind(view: PerlView) {
            this.view = view
            view.lineIn = stops.firstOrNull() !== stop
            view.lineOut = stops.lastOrNull() !== stop
            view.setColor(if (passed) style.passedColor else style.lineColor)
        }

        override fun update(now: TalnolorDateTime) {
            // The last stop is passed on arrival, every other stop on departure.
            val time = if (stop.departureTime >= 0) stop.departureTime else stop.arrivalTime
            val base = stops.baseDate ?: return
            passed = time >= 0 && base.withHhmm(time).isBeforeDateTime(now)
            view?.setColor(if (passed) style.passedColor else style.lineColor)
        }

        override fun release() {
            view = null
        }
    }
}
