/*
 * Property reference that reads and writes the Boolean _reqStationBoard of a StationBoardState
 * receiver; set casts its argument to a non-null Boolean.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class StationBoardRequestProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, StationBoardState::class.java, "_reqStationBoard", "get_reqStationBoard()Z", 0
) {
    override fun get(): Any? {
        return (receiver as StationBoardState)._reqStationBoard
    }

    override fun set(value: Any?) {
        (receiver as StationBoardState)._reqStationBoard = value as Boolean
    }
}
