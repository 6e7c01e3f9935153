package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Mutable property reference to BfAndroidConfig._bfAndroidEnd; get and set cast the receiver to
 * BfAndroidConfig.
 */
class BfAndroidEndReference(o: Any?) :
        MutablePropertyReference0Impl(o, BfAndroidConfig::class.java, "_bfAndroidEnd", "get_bfAndroidEnd()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as BfAndroidConfig)._bfAndroidEnd;
    }

    override fun set(value: Any?) {
        (receiver as BfAndroidConfig)._bfAndroidEnd = value as String?;
    }

}
