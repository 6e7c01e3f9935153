package talnolor

import de.talnolor.data.Message2

/**
 * The entries of a station board in time order, with the request that they answer and the
 * messages that the board carries (shown below it).
 */
class DepartureList(val request: DepartureRequest, entries: List<StationBoardEntry>, val messages: List<Message2> = emptyList()) :
    List<StationBoardEntry> by entries, Section {
    val isDeparture: Boolean get() = request.getDepart()

    override fun getMessageCount(): Int = messages.size

    override fun getMessage(index: Int): Message2? = messages[index]
}
