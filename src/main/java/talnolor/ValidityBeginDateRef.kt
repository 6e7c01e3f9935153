/*
 * Bound mutable property reference to ValidityData._validityBeginDate. Its get and set cast the
 * receiver to ValidityData, and set also casts the value to String?.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

public class ValidityBeginDateRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, ValidityData::class.java, "_validityBeginDate", "get_validityBeginDate()Ljava/lang/String;", 0) {
    public override fun get(): Any? {
        return (receiver as ValidityData)._validityBeginDate
    }

    public override fun set(value: Any?) {
        (receiver as ValidityData)._validityBeginDate = value as String?
    }
}
