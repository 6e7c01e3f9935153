/*
 * Bound property reference that reads and writes TimeRangeModel._toTime; get and set cast the
 * receiver, and set also casts the value to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ToTimeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, TimeRangeModel::class.java, "_toTime", "get_toTime()Ljava/lang/String;", 0
) {

    override fun get(): Any? = (receiver as TimeRangeModel)._toTime

    override fun set(value: Any?) {
        (receiver as TimeRangeModel)._toTime = value as String?
    }

}
