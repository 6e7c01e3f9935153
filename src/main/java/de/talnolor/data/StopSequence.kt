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
    /** The journey's remarks, each with the stops it applies to (none: the whole journey). */
    val remarks: List<SectionInfo<String>> = emptyList(),
    /** The product (line name) on each part of the journey. */
    val products: List<SectionInfo<String>> = emptyList(),
    /** Texts about the whole journey. */
    val infos: List<SectionInfo<String>> = emptyList(),
    /** The stop the list scrolls to; -1 for none. */
    val scrollIndex: Int = -1,
    /** The index of the stop the journey was asked for. */
    val referenceIndex: Int = 0,
    /** Stops taken from the offline timetable rather than the server. */
    val offlineData: Boolean = false,
    /** The run's journey id, with which it can be taken as "my train"; null for offline stops. */
    val trainReference: String? = null,
) : List<RealtimeInfo> by stops, Section {
    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2 = messages[index]
}
