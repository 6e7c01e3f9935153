package de.talnolor.data

import kotlinx.serialization.Serializable

/** The days a journey runs: one entry for each period of the timetable. */
@Serializable
data class JourneyValidity(val operationDays: List<Period>? = null) {
    @Serializable
    data class Period(val value: OperationDays)
}
