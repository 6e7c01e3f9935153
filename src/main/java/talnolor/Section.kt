package talnolor

import de.talnolor.data.Message2

/**
 * A part of a trip, tariff or event that carries messages; indices run from 0 to
 * getMessageCount() - 1.
 */
interface Section {
    fun getMessageCount(): Int

    fun getMessage(index: Int): Message2?
}
