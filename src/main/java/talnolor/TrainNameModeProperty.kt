/*
 * Mutable property reference to StationBoard._trainNameMode, bound to a receiver. get and set cast
 * the receiver to StationBoard and the value to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class TrainNameModeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, StationBoard::class.java, "_trainNameMode", "get_trainNameMode()Ljava/lang/String;", 0
) {
    override fun get(): Any? = (receiver as StationBoard)._trainNameMode

    override fun set(value: Any?) {
        (receiver as StationBoard)._trainNameMode = value as String?
    }
}
