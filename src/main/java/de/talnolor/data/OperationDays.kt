package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.TalnolorDateTime

/**
 * On which days a connection runs: one character per day from timetableBegin on, '1' for a day
 * it runs, and the server's text for it.
 */
@Serializable
data class OperationDays(
    val weekdaysBitfield: String? = null,
    val timetableBegin: TalnolorDateTime? = null,
    val timetableEnd: TalnolorDateTime? = null,
    val daysText: String? = null,
)
