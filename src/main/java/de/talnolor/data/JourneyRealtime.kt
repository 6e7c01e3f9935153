package de.talnolor.data

import talnolor.TalnolorDateTime

/** A train's delay in minutes at a time (hhmm, counted from [date]; -1 not given). */
data class JourneyRealtime(val delay: Int, val date: TalnolorDateTime?, val time: Int)
