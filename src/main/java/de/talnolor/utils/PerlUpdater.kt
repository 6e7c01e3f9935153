package de.talnolor.utils

import android.os.Handler
import android.os.Looper
import de.talnolor.data.StopSequence
import de.talnolor.ui.view.perl.Perl
import talnolor.DispatchRunnable
import talnolor.TalnolorDateTime

/** Marks the perls of a stop list passed as time goes by, once a minute while its timer is set. */
class PerlUpdater {
    private var stops: StopSequence? = null
    private val perls = LinkedHashMap<Pair<Int, Int>, Perl>()
    private val handler = Handler(Looper.getMainLooper())
    // Kind 1: one step (updateAndScheduleNext)
    private val tick = DispatchRunnable(1, this)

    /** A new stop sequence starts with no perls. */
    fun setStopSequence(stops: StopSequence) {
        this.stops = stops
        perls.clear()
    }

    /** [section] and [index] place the perl in the list; a perl added at the same place replaces the one before. */
    fun addPerl(perl: Perl, section: Int, index: Int) {
        perls[section to index] = perl
        perl.update(TalnolorDateTime())
    }

    fun update() {
        val now = TalnolorDateTime()
        perls.values.forEach { it.update(now) }
    }

    fun updateAndScheduleNext() {
        update()
        handler.postDelayed(tick, 60_000)
    }

    fun setTimer() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun unsetTimer() {
        handler.removeCallbacks(tick)
    }
}
