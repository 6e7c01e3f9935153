package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.TalnolorDateTime

/**
 * The stops of a journey in travel order; their times count from baseDate.
 */
@Serializable
data class StopSequence @JvmOverloads constructor(
    val baseDate: TalnolorDateTime? = null,
    val stops: List<RealtimeInfo> = emptyList(),
) : List<RealtimeInfo> by stops
