package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.Section

/**
 * The route data of a section beyond its stops: its height figures and the messages about the
 * route itself. The empty default stands for "no route data".
 */
@Serializable
data class GisData(
    val product: GisPoint = GisPoint(),
    val messages: List<Message2> = emptyList(),
) : Section {
    /** Route data came with the section (the empty default is none), so it can be followed live. */
    fun hasLiveData(): Boolean = this != GisData()

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2 = messages[index]
}
