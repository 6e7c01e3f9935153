package de.talnolor.ui.view.perl

import talnolor.TalnolorDateTime

/** A stop's mark on the line of a journey, drawn by a [PerlView]. */
interface Perl {
    /** Marks the perl passed once the journey has left its stop at [now]. */
    fun update(now: TalnolorDateTime)

    /** Lets go of the view it is drawn in. */
    fun release()
}
