package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound to a PartialSearchRequest receiver. Get and set fail with a cast error for any other receiver.
 */
class BfAndroidStartProperty(receiver: Any) : MutablePropertyReference0Impl(
    receiver,
    PartialSearchRequest::class.java,
    "bfAndroidStart",
    "getBfAndroidStart()Ljava/lang/String;",
    0,
) {
    override fun get(): Any? = (receiver as PartialSearchRequest).bfAndroidStart

    override fun set(value: Any?) {
        (receiver as PartialSearchRequest).bfAndroidStart = value as String?
    }
}
