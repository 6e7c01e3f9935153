/*
 * Exposes the _addImpact string of an AddImpactHolder as a mutable property reference; a receiver
 * of another type makes get and set throw ClassCastException.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class AddImpactPropertyRef(receiver: Any?) : MutablePropertyReference0Impl(receiver, AddImpactHolder::class.java, "_addImpact", "get_addImpact()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as AddImpactHolder)._addImpact
    }

    override fun set(value: Any?) {
        (receiver as AddImpactHolder)._addImpact = value as String?
    }
}
