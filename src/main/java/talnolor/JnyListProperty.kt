/*
 * Property reference to JourneyListHolder._jnyL that reads and writes the field on its receiver,
 * which must be a JourneyListHolder.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class JnyListProperty(receiver0: Any?) : MutablePropertyReference0Impl(receiver0, JourneyListHolder::class.java, "_jnyL", "get_jnyL()Ljava/util/List;", 0) {
    override fun get(): Any? = (this.receiver as JourneyListHolder)._jnyL

    override fun set(value: Any?) { (this.receiver as JourneyListHolder)._jnyL = value as List<String>? }
}
