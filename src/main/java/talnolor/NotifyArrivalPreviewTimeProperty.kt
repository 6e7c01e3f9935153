/*
 * Bound property reference that reads and writes the integer _notifyArrivalPreviewTime of its
 * ArrivalPreviewSettings receiver, boxing the value on get and narrowing any Number to Int on set.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound mutable reference to [ArrivalPreviewSettings._notifyArrivalPreviewTime].
 */
class NotifyArrivalPreviewTimeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver,
    ArrivalPreviewSettings::class.java,
    "_notifyArrivalPreviewTime",
    "get_notifyArrivalPreviewTime()I",
    0
) {
    override fun get(): Any? {
        return (receiver as ArrivalPreviewSettings)._notifyArrivalPreviewTime
    }

    override fun set(value: Any?) {
        (receiver as ArrivalPreviewSettings)._notifyArrivalPreviewTime = (value as Number).toInt()
    }
}
