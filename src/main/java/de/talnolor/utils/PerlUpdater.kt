package de.talnolor.utils

import android.os.Handler
import android.os.Looper
import de.talnolor.data.Connection
import de.talnolor.data.StopSequence
import de.talnolor.ui.view.perl.Perl
import talnolor.DispatchRunnable
import talnolor.TalnolorDateTime

/** Marks the perls of a stop list passed as time goes by, once a minute while its timer is set. */
class PerlUpdater {
    private var stops: StopSequence? = null
    private val perls = LinkedHashMap<Pair<Int, Int>, Perl>()
    // Perls without a stop of their own (the change lines between sections)
    private val others = ArrayList<Perl>()
    private var recoloring = true
    private val handler = Handler(Looper.getMainLooper())
    // Kind 1: one step (updateAndScheduleNext)
    private val tick = DispatchRunnable(1, this)

    /** A new stop sequence starts with no perls. */
    fun setStopSequence(stops: StopSequence) {
        this.stops = stops
        perls.clear()
        others.clear()
    }

    /** [section] and [index] place the perl in the list; a perl added at the same place replaces the one before. */
    fun addPerl(perl: Perl, section: Int, index: Int) {
        perls[section to index] = perl
        perl.update(TalnolorDateTime())
    }

    /** A new connection starts with no perls. */
    fun setConnection(connection: Connection) {
        stops = null
        perls.clear()
        others.clear()
    }

    fun addPerl(perl: Perl) {
        others += perl
        perl.update(TalnolorDateTime())
    }

    fun update() {
        if (!recoloring) return
        val now = TalnolorDateTime()
        perls.values.forEach { it.update(now) }
        others.forEach { it.update(now) }
    }

    /** The perls keep the colours they were added with (PERL_ENABLE_RECOLORING off): no update and no timer. */
    fun disableRecoloring() {
        recoloring = false
        unsetTimer()
    }

    fun updateAndScheduleNext() {
        update()
        handler.postDelayed(tick, 60_000)
    }

    fun setTimer() {
        if (!recoloring) return
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun unsetTimer() {
        handler.removeCallbacks(tick)
    }
}
