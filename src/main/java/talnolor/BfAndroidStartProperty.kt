package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound to a StartSettings receiver. Get and set fail with a cast error for any other receiver.
 */
class BfAndroidStartProperty(receiver: Any) : MutablePropertyReference0Impl(
    receiver,
    StartSettings::class.java,
    "_bfAndroidStart",
    "get_bfAndroidStart()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as StartSettings)._bfAndroidStart

    override fun set(value: Any?) {
        (receiver as StartSettings)._bfAndroidStart = value as String?
    }
}
