package talnolor

import de.talnolor.data.Message2

/**
 * One instruction of a walk's route (JourneyMessages, of an HCI route segment) with its messages:
 * its way's name, the instruction's text, the part of the route's points it covers ([getStartDelay]
 * to [getEndDelay]; -1 where not given), the platform it leads to and its length in metres (-1: not given).
 */
interface MessageList : Section {
    fun getName(): String?

    fun getDescription(): String?

    fun getStartDelay(): Int

    fun getEndDelay(): Int

    fun getPlatform(): String?

    fun getDistance(): Int

    override fun getMessage(index: Int): Message2
}
