package talnolor

import de.talnolor.data.ConSection
import de.talnolor.data.RealtimeInfo
import de.talnolor.ui.view.perl.PerlModel
import de.talnolor.ui.view.perl.PerlView

object PerlStopModels {
    /**
     * The perl of [stop] in the stop list of [section]: passed once the journey has left it (the
     * last stop: reached it). [passThrough] stops have the line on both sides like every stop
     * between the ends.
     */
    class StopModel(val section: ConSection, val stop: RealtimeInfo, val passThrough: Boolean, val style: PerlStyleProvider) : PerlModel {
        var passed = false
        private var view: PerlView? = null
        private var size = PerlView.Size.SMALL

        override fun setSize(size: PerlView.Size) {
            this.size = size
            view?.size = size
        }

        override fun bind(view: PerlView) {
            this.view = view
            view.size = size
            val index = section.location.indexOf(stop)
            view.lineIn = passThrough || index != 0
            view.lineOut = passThrough || index != section.location.size - 1
            view.setColor(if (passed) style.passedColor else style.lineColor)
        }

        override fun update(now: TalnolorDateTime) {
            val time = if (stop.departureTime >= 0) stop.departureTime else stop.arrivalTime
            val base = section.location.baseDate ?: return
            passed = time >= 0 && base.withHhmm(time).isBeforeDateTime(now)
            view?.setColor(if (passed) style.passedColor else style.lineColor)
        }

        override fun release() {
            view = null
        }
    }
}
