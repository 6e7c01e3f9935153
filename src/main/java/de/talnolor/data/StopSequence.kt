package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Section
import talnolor.TalnolorDateTime

/**
 * The stops of a journey in travel order; their times count from baseDate. As a part of a section
 * it carries the messages about its stops.
 */
@Serializable
data class StopSequence @JvmOverloads constructor(
    val baseDate: TalnolorDateTime? = null,
    val stops: List<RealtimeInfo> = emptyList(),
    val messages: List<Message2> = emptyList(),
) : List<RealtimeInfo> by stops, Section {
    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2 = messages[index]
}
