/*
 * Binds reflective get and set of ProductInfo._prodCode to one receiver. set stores a String or
 * null, and any other value type fails the cast.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

class ProdCodeProperty(receiver: Any?) : MutablePropertyReference0Impl(
    receiver, ProductInfo::class.java, "_prodCode", "get_prodCode()Ljava/lang/String;", 0
) {
    override fun get(): Any? {
        return (receiver as ProductInfo)._prodCode
    }

    override fun set(value: Any?) {
        (receiver as ProductInfo)._prodCode = value as String?
    }
}
